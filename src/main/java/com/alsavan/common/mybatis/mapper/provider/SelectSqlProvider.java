/*
 * Builds the SELECT text for mapper queries. Rows with status 2 or higher are treated as deleted
 * and filtered out. getFindSql is the shared base for findOneByT and findListByT: it selects every
 * named @Column field under its Java field name and matches on each non-null field. The other
 * methods build single-purpose queries (by id, by id list, child count, uniqueness count) from the
 * entity's table name and column annotations.
 */
package com.alsavan.common.mybatis.mapper.provider;

import com.alsavan.common.config.Global;
import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.other.Operation;
import com.alsavan.common.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.jdbc.SQL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectSqlProvider {
	Operation subtraction = (a, b) -> a - b;

	private Logger logger = LoggerFactory.getLogger(SelectSqlProvider.class);

	/**
	 * Looks up the column for property mappedBy through getInfoField, then returns at most one
	 * non-deleted row where that column equals the bound id.
	 */
	public String existJoinDate(BaseEntity<?> entity, String mappedBy, @Param("id") String id) {
		String columnName = entity.getInfoField(mappedBy);
		String sql = "select " + columnName + " from " + entity.getTableName() + " where status < 2 and " + columnName + " = " + StringUtils.getSqlParam("id") + " limit 1";
		return sql;
	}

	@SuppressWarnings({ "unchecked"})
	public String testSearch(Map<String, Object> params) {
		final StringBuffer whereSb = new StringBuffer();
		whereSb.append(" id in (");
		// Each array element is copied back into params as values0, values1 and so on, so each one
		// binds as its own placeholder. The caller's map is changed as a side effect. For
		// ["a","b"], the clause is id in (#{values0},#{values1}).
		final String[] values = (String[]) params.get("array");//数组
		int size = values.length;
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				whereSb.append("#{values" + i + "}");
				params.put("values" + i, values[i]);
			}else {
				whereSb.append(",#{values"+i+"}");
				params.put("values"+i, values[i]);
			}
		}
		whereSb.append(")");
		
		return new SQL(){
			{
				SELECT("value");
				FROM("t_test");
				WHERE(whereSb.toString());
			}
		}.toString();
	}

	/**
	 * Limits the result by dialect. The " and rownum = 1" suffix is valid for ORACLE because
	 * getFindSql always ends inside its where clause. Any other Global.DefaultDatabase value
	 * leaves the query unlimited.
	 */
	public String findOneByT(BaseEntity<?> entity) {
		String sql = getFindSql(entity);
		if(Global.DefaultDatabase.equals("MYSQL")) {
			sql += " limit 1";
		}
		if(Global.DefaultDatabase.equals("ORACLE")) {
			sql += " and rownum = 1";
		}
		return sql;
	}

	/**
	 * Counts non-deleted rows whose pid equals the bound id, which tells whether a node still has
	 * children.
	 */
	public String checkChildren(BaseEntity<?> entity) {
		String sql = "select count(id) from " + entity.getTableName() + " where status < 2 and pid = " +  StringUtils.getSqlParam("id");
		return sql;
	}

	public String findListByT(BaseEntity<?> entity) {
		StringBuilder sb = new StringBuilder();
		String sql = getFindSql(entity);
		sb.append(sql);
		if(!entity.getOrderByDef().equals("")) {
			sb.append(" order by " + entity.getOrderByDef());
		}
		return sb.toString();
	}

	/**
	 * Each alias is double-quoted so the database keeps the Java field name's case and the result
	 * maps onto properties. The where clause starts with status < 2 so that each non-null field
	 * can be appended with AND.
	 */
	private String getFindSql(BaseEntity<?> entity) {
		List<String[]> listField = entity.getFieldsIsNotNull();
		Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
		StringBuffer sbfields = new StringBuffer();
		for (Field field : fields) {
			Column columnAnno = field.getAnnotation(Column.class);
			if (columnAnno != null && StringUtils.isNotBlank(columnAnno.name())) {
				sbfields.append(columnAnno.name());
				sbfields.append( " as \""+ field.getName() +"\" ,");
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		// Dropping the last comma leaves the trailing space of " ," in front of "from". With no
		// named @Column fields, substring(0, -1) throws.
		sb.append(sbfields.substring(0, sbfields.length() - 1));//去掉','
		sb.append("from ");
		sb.append(entity.getTableName());
		sb.append(" where status < 2");
		for (int j = 0; j < listField.size(); j++) {
			sb.append(" AND ");
			sb.append(listField.get(j)[0] + " = " + StringUtils.getSqlParam(listField.get(j)[1]));
		}
		return sb.toString();
	}

	public String getMapById (BaseEntity<?> entity) {
		StringBuilder sb = new StringBuilder();
		String idName = entity.getIdName();
		// Returns only rows with status 0. The placeholder uses idName as the property name as
		// well as the column name.
		sb.append("select id , pid, state from " + entity.getTableName() + " where " + idName  + " = #{"+idName+"} and status = 0" );
		return sb.toString();
	}

	public String getById(BaseEntity<?> entity) {
		Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
		StringBuffer sbfields = new StringBuffer();
		for (Field field : fields) {
			Column columnAnno = field.getAnnotation(Column.class);
			if (columnAnno != null && StringUtils.isNotBlank(columnAnno.name())) {
				sbfields.append(columnAnno.name());
				sbfields.append( " as \""+ field.getName() +"\", ");
			}
		}
		String fields_Val = sbfields.toString();
		fields_Val = fields_Val.substring(0, fields_Val.length() - 2);
		String idName = entity.getIdName();
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(fields_Val);
		sb.append(" from ");
		sb.append(entity.getTableName());
		sb.append(" where   ");
		// A set status value is matched exactly. Without one, the query excludes rows with status
		// 2 and higher.
		if(entity.getFieldValue("status") != null) {
			sb.append("  status = " + StringUtils.getSqlParam("status") + " and ");
		}else {
			sb.append("  status < 2 and ");
		}
		sb.append(idName);
		sb.append(" = ");
		sb.append(StringUtils.getSqlParam(idName));
		// This check runs after the text is built, but it still throws before anything is
		// returned.
		if(StringUtils.isBlank(idName)) {
			throw new RuntimeException("实体中没有设置主键！"); 
		}
		return sb.toString();
	}
	
	/**
	 * 根据one_key 和 many_value  来查询 many
	 * @param entity
	 * @param oneMapping
	 * @param manyMapping
	 * @return
	 */
	public String getByOne_OneToManyTree(@Param("entity") BaseEntity<?> entity,@Param("oneMapping") String oneMapping, @Param("manyMapping") String manyMapping) {
		Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
		String one = "";
		String many = "";
		for (Field field : fields) {
			Column columnAnno = field.getAnnotation(Column.class);
			if (columnAnno != null ) {
				// The many column is aliased as id. The one column becomes the condition, with an
				// entity. prefix because the argument is bound under that name.
				if (manyMapping.equals(field.getName())) {
					many = " " + columnAnno.name() + " as id ";
				}
				if (oneMapping.equals(field.getName() )) {
					one = " " + columnAnno.name() + " = " + StringUtils.getSqlParam("entity." + field.getName());
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(many);
		sb.append(" from ");
		sb.append(entity.getTableName());
		sb.append(" where   ");
		sb.append(one);
		// insertBatch soft-deletes the old links (status 2): only the current ones are read
		sb.append(" and status = 0");
		return sb.toString();
	}
	public String getByIds(@Param("ids") String ids, @Param("param") BaseEntity<?> entity) {
		Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
		StringBuffer sbfields = new StringBuffer();
		for (Field field : fields) {
			Column columnAnno = field.getAnnotation(Column.class);
			if (columnAnno != null && StringUtils.isNotBlank(columnAnno.name())) {
				sbfields.append(columnAnno.name());
				sbfields.append( " as \""+ field.getName() +"\", ");
			}
		}
		String fields_Val = sbfields.toString();
		fields_Val = fields_Val.substring(0, fields_Val.length() - 2);
		String idName = entity.getIdName();
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(fields_Val);
		sb.append(" from ");
		sb.append(entity.getTableName());
		sb.append(" where   ");
		if(entity.getFieldValue("status") != null) {
			// The status reference uses the param. prefix because the entity is bound as param.
			sb.append("  status = " + StringUtils.getSqlParam("param.status") + " and ");
		}else {
			sb.append("  status < 2 and ");
		}
		sb.append(idName);
		sb.append(" in( ");
		sb.append(toSqlLiteralList(ids) + ")");
		return sb.toString();
	}

	/**
	 * Splits on commas, trims each id and quotes it. Backslashes and single quotes are doubled so
	 * that each value stays inside its literal. For example, " 1, a'b" gives '1','a''b', and an
	 * empty string gives ''.
	 */
	private static String toSqlLiteralList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(id.trim().replace("\\", "\\\\").replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	public String remoteExist(@Param("entity") BaseEntity<?> entity,@Param("name") String name) {
		Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
		for (Field field : fields) {
			if(field.getName().equals(name)) {
				Column columnAnno = field.getAnnotation(Column.class);
				String tablename = entity.getTableName();
						
				StringBuffer sb = new StringBuffer();
				sb.append("select count(");
				sb.append(columnAnno.name());
				sb.append(") as counts from " + tablename + " where " + columnAnno.name() + " = #{entity." + name + "} and status < 2");
				// When the entity already has an id, its own row is excluded so that a record
				// being edited does not count itself. If no field matches name, an empty string is
				// returned.
				if(ReflectUtils.getFieldValue(entity, "id") != null) {
					sb.append(" and id <> #{entity.id}");
				}
				return sb.toString();
			}
		}
		return "";
	}
}
