/*
 * Marks a field as the one side of a one-to-many link. The annotation is kept at run time so
 * reflection can read it. The serving class and the mappedBy property on the many side must be
 * given. Insert, update and delete join settings default to Not_Operate, the select and editing
 * flags default to false, and type defaults to Null.
 */
package com.alsavan.common.mybatis.annotation;

import com.alsavan.common.mybatis.type.JoinDeleteType;
import com.alsavan.common.mybatis.type.JoinInsertType;
import com.alsavan.common.mybatis.type.JoinUpdateType;
import com.alsavan.common.mybatis.type.OneManyType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一对多
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface OneToMany {

	JoinInsertType joinInsert() default JoinInsertType.Not_Operate;
	
	JoinUpdateType joinUpdate() default JoinUpdateType.Not_Operate;

	JoinDeleteType joinDelete() default JoinDeleteType.Not_Operate;
	
	/**
	 * 关联查询，true-关联查询，false-不启用关联查询
	 */
	boolean joinSelect() default false;

	/**
	 * 是否单独编辑父亲的子表需要,默认不单独编辑,如果为true代表该数据需要随着父亲单独编辑
	 */
	boolean integratedEditing() default false;

	/**
	 * 服务端
	 */
	Class serverClass();

	/**
	 * From Many方向方向的属性名
	 */
	String mappedBy();

	/**
	 * 关联类型
	 */
	OneManyType type() default OneManyType.Null;
}
