/*
 * Base for annotated entities that works out table metadata by reflection over the whole class
 * hierarchy. The table name and default order come from @Table, the key and column names from
 * @Column, and relation fields from @OneToMany, @OneToOne and @Many. getEntName, getTableName,
 * getOrderByDef, getIdName, getAllFields and getFields store their result per class in one static
 * map under a method prefix plus the class, so the first computed value is reused for later
 * instances. getStringToList combines fields with the form's entity mappings from DevUiFormService
 * and recurses into DataEntity-typed fields, collecting their names under a dotted prefix.
 */
package com.alsavan.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsavan.common.exception.AlsaVanException;
import com.alsavan.common.generate.EntityMapping;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.Many;
import com.alsavan.common.mybatis.annotation.OneToMany;
import com.alsavan.common.mybatis.annotation.OneToOne;
import com.alsavan.common.mybatis.annotation.Table;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.reflect.ReflectUtils;
import com.alsavan.common.spring.SpringContextUtils;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.beans.BeanUtils;

/**
 * Entity支持类
 */
public class BaseEntity<T> implements Serializable {

	/**
	 * CacheMap is a static ConcurrentHashMap shared by all entity classes and request threads, and
	 * its keys include the class name.
	 */
	private static final long serialVersionUID = 123456789L;
	
	/**
	 * 通用缓存
	 */
	private static Map<String, Object> CacheMap = new ConcurrentHashMap<>();
	
	/**
	 * 缓存Key它是用于构升Key值 如： getStringToList_table_test 这个就是标识表为table_test 它是前缀 + 表名
	 */
	private static String CacheKey_getStringToList = "getStringToList_";
	/**
	 * 缓存Key获取表名Key值
	 */
	private static String CacheKey_getTbleName = "getTbleName_";
	/**
	 * 缓存Key获取排序Key值
	 */
	private static String CacheKey_getOrderByDef = "getOrderByDef_";
	
	/**
	 * 缓存Key获取主健值
	 */
	private static String CacheKey_getIdName = "getIdName_";
	
	/**
	 * 缓存Key获取字段集合
	 */
	private static String CacheKey_getFields = "getFields_";
	
	/**
	 * 缓存Key获取所有字段（包括关系类型的）
	 */
	private static String CacheKey_getAllFields = "getAllFields_";
	
	
	/**
	 * 缓存Key获取单数名称
	 */
	private static String CacheKey_getEntName = "getEntName_";

	/**
	 * 获取需要参与新增保存修改的元素
	 * 
	 * @param devUiForm
	 * @return
	 */
	@JsonIgnore
	public List<String> getStringToList(DevUiForm devUiForm) {
		// An empty prefix means the mappings are looked up by bare field name.
		return getStringToList(devUiForm, "");
	}

	/**
	 * 获取需要参与新增保存修改的元素
	 * 
	 * @param devUiForm
	 * @param entName 子表名
	 * @return
	 */
	@JsonIgnore
	public List<String> getStringToList(DevUiForm devUiForm, String entName) {
		// A null prefix is treated as empty, and a null form yields an empty list before any
		// reflection runs.
		if(entName == null){
			entName = "";
		}
		if (devUiForm == null) {
			return new ArrayList<String>();
		}
		
		
		String tableName = getTableName();
		// 获取缓存键值
		String cacheKey = CacheKey_getStringToList + tableName;

		DevUiFormService devUiFormService = SpringContextUtils.getBean(DevUiFormService.class);

		List<String> list = new ArrayList<String>();
		// FieldUtils.getAllFields includes inherited fields, so fields declared on base classes
		// are processed too.
		Field[] fields = FieldUtils.getAllFields(getClass());
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);
			// For a field whose class extends DataEntity<...>, this generic superclass name starts
			// with the DataEntity class name, which is how nested editable entities are
			// recognised; primitive types give null, hence the null check below.
			Type fc = field.getType().getGenericSuperclass();// 获取父类类型  
			// The mapping name is the prefix plus the field name, e.g. prefix "orderItem." and
			// field "price" give "orderItem.price".
			EntityMapping entityMapping = devUiFormService.getEntityMapping(devUiForm, entName + field.getName());
			if(entityMapping != null){
				addRelationField(c, oneToMany, oneToOne, field, list, entityMapping);
			}
			
			// 获取内联编辑的字段
			if(fc != null && fc.getTypeName().startsWith("com.alsavan.common.entity.DataEntity")){
				// The descent happens only when the relation annotation is absent or has
				// integratedEditing set to true.
				if(oneToMany == null || oneToMany.integratedEditing() == true){
					if(oneToOne == null || oneToOne.integratedEditing() == true){
						// The child is created with its no-argument constructor only so its own
						// getStringToList can be called; its field values play no part.
						Object resultObject = BeanUtils.instantiateClass(field.getType());
						DataEntity dataEntity = (DataEntity)(resultObject);
						String eName = StringUtils.uncap(field.getType().getSimpleName());
						// The child's prefix is this entity's prefix followed by the child's name;
						// entName itself stays as it is for the fields that follow.
						String childEntName;
						if(StringUtils.isBlank(entName)){
							childEntName = eName;
						}else{
							childEntName = entName + eName;
						}
						
						// Each name returned by the child gets the child's uncapitalised simple
						// name in front, e.g. type OrderItem and returned "price" become
						// "orderItem.price".
						List<String> tmpList = dataEntity.getStringToList(devUiForm, childEntName + ".");
						for(int i = 0; i < tmpList.size(); i++){
							list.add(StringUtils.uncap(field.getType().getSimpleName()) + "." + tmpList.get(i));
						}
					}
				}
			}
		}

		// The list is stored under the table-name key, but this method never reads that key, so
		// each call rebuilds the list.
		CacheMap.put(cacheKey, list);

		return list;

	}

	private void addRelationField(Column c, OneToMany oneToMany, OneToOne oneToOne, Field field, List<String> list,
			EntityMapping entityMapping) {
		if (c != null && (oneToMany != null && field.getType().equals(List.class))
				|| (c != null && oneToOne != null && field.getType().getSuperclass().equals(DataEntity.class))) {
			if (oneToMany != null && oneToMany.integratedEditing() == true) {
				return;
			} else if (oneToOne != null && oneToOne.integratedEditing() == true) {
				return;
			} else {
				// ControlType.valueOf throws IllegalArgumentException for a type name that is not
				// an enum constant.
				ControlType controlType = ControlType.valueOf(entityMapping.getType());
				if (controlType == ControlType.Dialog || controlType == ControlType.Select
						|| controlType == ControlType.Checkbox || controlType == ControlType.OneToMany_Tree
						|| controlType == ControlType.Tree) {
					// 一对多关系类型转换
					String manyField = getManyFieldStr(field);
					String str = field.getName();
					// 把一的对象,和多的字段传出去
					list.add(str + "-" + manyField);
				} else {
					// For any other control type, a message is printed and no entry is added.
					System.out.println("一对多关系类型转换暂时不支持改控件" + entityMapping.getType());
				}
			}
		}
	}

	/**
	 * 获取子对象中集合表
	 * @param field
	 * @return
	 */
	public String getManyFieldStr(Field field) {
		Class c = null;
		// For a List field, the element class is read from its generic type argument.
		if (field.getType().equals(List.class)) {
			ParameterizedType listGenericType = (ParameterizedType) field.getGenericType();
			Type[] listActualTypeArguments = listGenericType.getActualTypeArguments();
			c = ((Class) listActualTypeArguments[0]);
		}
		// A field whose type directly extends DataEntity is searched itself; this overrides the
		// List case when both apply.
		if (field.getType().getSuperclass() != null && field.getType().getSuperclass().equals(DataEntity.class)) {
			c = field.getType();
		}
		Field[] childFields = FieldUtils.getAllFields(c);
		String manyField = "";
		// 计算出 子表当中，关联表时 关联的是那一个字段
		for (Field f : childFields) {
			Many many = f.getAnnotation(Many.class);
			if (many != null) {
				// If more than one field carries @Many, the last one in getAllFields order is
				// used.
				manyField = f.getName();
			}
		}
		// If no field carries @Many, AlsaVanException is thrown.
		if(StringUtils.isBlank(manyField)){
			throw new AlsaVanException("OneToMany没有设置Many标识");
		}
		return manyField;

	}

	
	/**
	 * 获取 实体名称 
	 * @return 注：不要与表名搞混
	 */
	@JsonIgnore
	public String getEntName() {
		// 获取缓存键值
		String cacheKey = CacheKey_getEntName + getClass().toString();

		if (CacheMap.get(cacheKey) != null) {
			return (String) CacheMap.get(cacheKey);
		}
		
		
		// The cache key uses getClass(), while the name is taken from the class that
		// ReflectUtils.getUserClass returns.
		Class tclass = ReflectUtils.getUserClass(this);
		String entName = tclass.getSimpleName();
		
		CacheMap.put(cacheKey, entName);
		return entName;
	}
	
	/**
	 * 获取当前表名
	 * @return
	 */
	@JsonIgnore
	public String getTableName() {
		// 获取缓存键值
		String cacheKey = CacheKey_getTbleName + getClass().toString();

		// A cached value is used only when it is not null.
		if (CacheMap.get(cacheKey) != null) {
			return (String) CacheMap.get(cacheKey);
		}

		
		
		Class tclass = ReflectUtils.getUserClass(this);
		Table table = (Table) tclass.getAnnotation(Table.class);
		CacheMap.put(cacheKey, table.name());

		return table.name();
	}

	/**
	 * 获取默认排序
	 * 
	 * @return
	 */
	@JsonIgnore
	public String getOrderByDef() {
		// 获取缓存键值
		String cacheKey = CacheKey_getOrderByDef + getClass().toString();

		if (CacheMap.get(cacheKey) != null) {
			return (String) CacheMap.get(cacheKey);
		}

		Class tclass = ReflectUtils.getUserClass(this);

		Table table = (Table) tclass.getAnnotation(Table.class);
		CacheMap.put(cacheKey, table.orderByDef());

		return table.orderByDef();
	}


	/**
	 * 获取主健名称
	 * 
	 * @return
	 */
	@JsonIgnore
	public String getIdName() {
		// 获取缓存键值
		String cacheKey = CacheKey_getIdName + getClass().toString();

		if (CacheMap.get(cacheKey) != null) {
			return (String) CacheMap.get(cacheKey);
		}

		// The result is the @Column name, not the Java field name. If several columns are marked
		// isKey, the last one wins, and with none, "" is cached and returned.
		String idName = "";

		Field[] fields = FieldUtils.getAllFields(getClass());
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			if (c != null) {
				if (c.isKey() == true) {
					idName = c.name();
				}
			}
		}

		CacheMap.put(cacheKey, idName);
		return idName;

	}
	
	/**
	 * 是否存在当前字段
	 * @param fieldName
	 * @return
	 */
	@JsonIgnore
	public boolean isField(String fieldName){
		// Matches Java field names, including inherited ones, not column names; the result is not
		// cached.
		Field[] fields = FieldUtils.getAllFields(this.getClass());
		StringBuffer sb = new StringBuffer();
		for (Field field : fields) {
			if(field.getName().equals(fieldName) == true){
				return true;
			}
		}
		return false;
	}
	/**
	 * 返回某个字段的实体值
	 * @param field
	 * @return
	 */
	@JsonIgnore
	public Object getFieldValue(String field){
		return  ReflectUtils.getFieldValue(this, field);
	}
	
	/**
	 * 获取信息字段
	 * @return
	 */
	@JsonIgnore
	public String getInfoField(String infoName){
		// Maps a Java field name to its @Column name and returns "" when no such field exists.
		Field[] fields = FieldUtils.getAllFields(this.getClass());
		StringBuffer sb = new StringBuffer();
		for (Field field : fields) {
			if(field.getName().equals(infoName) == true){
				Column c = field.getAnnotation(Column.class);
				return c.name(); 
			}
		}
		return "";
	}

	/**
	 * 获取必需的字段 获取非空的字段,是字段不是属性哦
	 * @return
	 */
	@JsonIgnore
	public List<String[]> getFieldsIsNotNull() {
		// Yields {column, field} pairs only for plain columns whose current value is not null, so
		// it depends on this instance and is never cached.
		List<String[]> list = new ArrayList<String[]>();

		Field[] fields = FieldUtils.getAllFields(this.getClass());
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);

			if (c != null && (oneToMany == null && oneToOne == null)) {
				if (StringUtils.isNotBlank(c.name())) {
					Object obj = ReflectUtils.getFieldValue(this, field.getName());
					if(obj != null){
						String[] strs = { c.name(), field.getName() };
						list.add(strs);
					}
					
				}
			}
		}
		return list;
	}
	
	
	/**
	 * 获取所有字段
	 * 
	 * @return
	 */
	@JsonIgnore
	public List<String[]> getAllFields() {
		
		// Uses the same filter as getFieldsIsNotNull but ignores values, so the list is cached per
		// class; every caller receives the same list object.
		String cacheKey = CacheKey_getAllFields + getClass().toString();

		if (CacheMap.get(cacheKey) != null) {
			return (List<String[]>) CacheMap.get(cacheKey);
		}
		List<String[]> list = new ArrayList<String[]>();

		Field[] fields = FieldUtils.getAllFields(this.getClass());
		StringBuffer sb = new StringBuffer();
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			OneToMany oneToMany = field.getAnnotation(OneToMany.class);
			OneToOne oneToOne = field.getAnnotation(OneToOne.class);

			if (c != null && (oneToMany == null && oneToOne == null)) {
				if (StringUtils.isNotBlank(c.name())) {
					String[] strs = { c.name(), field.getName() };
					list.add(strs);
				}
			}
		}

		CacheMap.put(cacheKey, list);

		return list;
	}
	
	/**
	 * 获取所有字段
	 * 
	 * @return
	 */
	public String getFields(String split) {
		// 获取缓存键值
		String cacheKey = CacheKey_getFields + getClass().toString() + "_" + split;

		// The separator is part of the key, so each separator gets its own cached string.
		if (CacheMap.get(cacheKey) != null) {
			return (String) CacheMap.get(cacheKey);
		}
			
		Field[] fields = FieldUtils.getAllFields(getClass());
		StringBuffer sb = new StringBuffer();
		for (Field field : fields) {
			Column c = field.getAnnotation(Column.class);
			// Unlike getAllFields, relation fields with a non-blank column name are included here
			// too.
			if (c != null) {
				if (StringUtils.isNotBlank(c.name())) {
					sb.append(c.name());
					sb.append(split);
				}
			}
		}
		
		// Drops the separator appended after the last column, e.g. "id,name," becomes "id,name"
		// when split is ",".
		String result = sb.substring(0, sb.length() - split.length());
		CacheMap.put(cacheKey, result);
		
		return result;
	}
}
