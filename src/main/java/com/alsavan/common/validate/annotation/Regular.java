/*
 * Describes a client-side validation rule by kind, optional argument strings and a custom message.
 * Regular can only be placed on annotation types, so Regulars holds several of them for one field.
 * Each RegularType pairs a numeric id with a JavaScript rule fragment and a default message, and
 * its name is the constant's identifier.
 */
package com.alsavan.common.validate.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 正则表达式验证注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Regular {

	/**
	 * 验证正则类型...
	 */
	RegularType value();

	/**
	 * 参数操作集...
	 */
	String[] vals() default {};

	/**
	 * 验证消息...
	 */
	public String messages() default "";

	/**
	 * 正则属性枚举...
	 */
	public enum RegularType {
		/**
		 * 邮箱...
		 */
		Email(1, "email: true", "必须输入Email地址。"),
		/**
		 * Url地址...
		 */
		URL(2, "url: true", "必须输入Url地址。"),
		/**
		 * 等于...
		 */
		EqualTo(3, "equalTo:\"#{vals1}\"", "输入值必须和 #{vals1} 相同。"),
		/**
		 * 最大长度...
		 */
		Maxlength(4, "maxlength:#{vals1}", "输入长度必须介于 #{vals1} 和 #{vals2} 之间的字符串。"),
		/**
		 * 最小长度...
		 */
		Minlength(5, "minlength:#{vals1}", "输输入长度最小是 #{vals1} 的字符串。"),
		/**
		 * 长度范围...
		 */
		Rangelength(6, "rangelength:[#{vals1}, #{vals2}]", "输入长度必须介于 #{vals1} 和 #{vals2} 之间的字符串。"),
		/**
		 * 范围...
		 */
		Range(7, "range:[#{vals1}, #{vals2}]", "输入值必须介于 #{vals1} 和 #{vals2} 之间。"),
		/**
		 * 最大...
		 */
		Max(8, "max:#{vals1}", "输入值不能大于 #{vals1}。"),
		/**
		 * 最小...
		 */
		Min(9, "min:#{vals1}", "输入值不能小于 #{vals1}。"),
		/**
		 * 数字...
		 */
		Number(10, "number: true", "必须输入合法的数字。"),
		/**
		 * 整数...
		 */
		Integer(11, "integer: true", "必须输入合法的整数。"),
		/**
		 * 正整数...
		 */
		IntegerPositive(12, "integerPositive: true", "必须输入合法的正整数。"),
		/**
		 * 负整数...
		 */
		IntegerNegative(13, "integerNegative: true", "必须输入合法的负整数。"),
		/**
		 * 小数...
		 */
		Double(14, "double: true", "必须输入合法的小数。"),
		/**
		 * 正小数...
		 */
		DoublePositive(15, "doublePositive: true", "必须输入合法的正小数。"),
		/**
		 * 负小数...
		 */
		DoubleNegative(16, "doubleNegative: true", "必须输入合法的负小数。"),
		/**
		 * 匹配中文...
		 */
		Chinese(17, "chinese: true", "必须输入中文字符。"),
		/**
		 * 匹配英文...
		 */
		English(18, "english: true", "必须输入中文字符。"),
		/**
		 * 匹配小写英文...
		 */
		EnglishLower(19, "englishLower: true", "必须输入Email地址。"),
		/**
		 * 匹配26位大写英文...
		 */
		EnglishUpper(20, "englishUpper: true", "必须输入26位大写英文。"),
		/**
		 * 匹配数字和英文字母...
		 */
		EnglishAndNuber(21, "englishAndNuber: true", "必须输入数字和26个英文字母组成的字符串。"),
		/**
		 * 匹配由数字26个英文字母或者下划线组成的字符串...
		 */
		EnglishAndNuberAndsymbol(22, "englishAndNuberAndsymbol: true", "必须输入由数字26个英文字母或者下划线组成的字符串。"),
		/**
		 * 匹配18位身份证...
		 */
		IdCard(23, "idCard: true", "请输入中国大陆18位合法身份证"),
		/**
		 * 匹配座机...
		 */
		TelNumber(24, "telNumber: true", "固定电话号码、传真号码由数字和-组成"),
		/**
		 * 匹配中国大陆手机号...
		 */
		PhoneNumber(25, "phoneNumber: true", "请输入11位手机号码"),
		/**
		 * 不区分是座机还是手机...
		 */
		TelphoneNumber(26, "telphoneNumber: true", "请输入手机号码、固定电话号码或者传真号码");


		// 对应枚举类型的ID
		private final Integer id;
		// 对应枚举类型的名字
		private final String name;
		/**
		 * js规范...
		 */
		private final String regular;
		// 错误提示信息
		private final String message;

		/**
		 * toString() already returns the constant identifier here, e.g. "Email", because the enum
		 * name is assigned before this constructor body runs.
		 */
		RegularType(Integer id, String regular, String message){
			this.id = id;
			this.regular = regular;
			this.message = message;
			this.name = toString();
		}

		/**
		 * id is a boxed Integer from 1 to 26 in declaration order, so it equals ordinal() plus
		 * one.
		 */
		public Integer getId(){
			return id;
		}

		public String getName(){
			return name;
		}

		/**
		 * Templates such as "range:[#{vals1}, #{vals2}]" carry #{vals1} and #{vals2} markers,
		 * while rules like "email: true" are fixed; nothing in this enum fills the markers.
		 */
		public String getRegular() {
			return regular;
		}

		/**
		 * Default messages may carry the same markers as the rule, e.g. the #{vals1} in Min's
		 * message.
		 */
		public String getMessage() {
			return message;
		}
	}

}
