/*
 * Produces the SQL text for mapper delete methods. Global.Database_DELETE chooses the mode for all
 * three methods: false keeps rows and sets their status to 2, and true removes them. Table and
 * column names are written into the text directly, while values go in as parameter references from
 * StringUtils.getSqlParam.
 */
package com.alsavan.common.mybatis.mapper.provider;

import com.alsavan.common.config.Global;
import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.common.mybatis.annotation.One;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.ibatis.annotations.Param;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteSqlProvider {
    private Logger                                 logger                = LoggerFactory.getLogger(getClass());
    /**
     * 根据id删除
     * @param entity
     * @return
     */
    public String deleteById(BaseEntity<?> entity) {
    	String sql = "";
    	if(!Global.Database_DELETE) {
    		sql = "update {0} set status = 2 where {1} = {2}";
    	} else {
    		sql = "delete from {0} where {1} = {2}";
    	}
        return MessageFormat.format(sql, entity.getTableName(),
                entity.getIdName(),
                StringUtils.getSqlParam(entity.getIdName()));
    }

    /**
     * Deletes rows of the last table in a parent-child chain that starts from one id. Each map
     * gives a ChildTable and its mappedBy column, and idvalue is read only from the first map and
     * spliced in as is. With maps (a, pa, idvalue 5) then (b, pb), the result is: delete from b
     * where id in ( select t.id from ( select id from b where pb in (select id from a where pa in
     * (5))) t ). An empty list fails on get(-1).
     */
    public String deleteJoinById(BaseEntity<?> entity, List objList) {
    	@SuppressWarnings("unchecked")
		List<Map<String, String>> list = objList;
		StringBuilder sb = new StringBuilder();
		if(!Global.Database_DELETE) {
			sb.append("update " + list.get(list.size()-1).get("ChildTable") + " set status = 2 where id in ( ");
		} else {
			sb.append("delete from " + list.get(list.size()-1).get("ChildTable") + " where id in ( ");
		}
		// Wrapping the chain in derived table t lets MySQL read from the same table that the outer
		// statement changes.
		sb.append(" select t.id from ( ");
        for (int i= list.size()-1; i >= 0; i--) {
        	Map<String, String> map = list.get(i);
        	sb.append("select id from " + map.get("ChildTable") + " where " + map.get("mappedBy") + " in (");
        }
        sb.append(list.get(0).get("idvalue"));
        for (int i = 0; i< list.size();i++) {
        	sb.append(")");
        }
        sb.append(") t )");
        return sb.toString();
    }

    public String deleteByOne_OneToManyTree(@Param("entity") BaseEntity<?> entity) {
        Field[] fields = org.apache.commons.lang3.reflect.FieldUtils.getAllFields(entity.getClass());
        String one = "";
        String field_one = "";
        // The last field that carries both @One and @Column wins. If no field carries both, the
        // column and the parameter stay empty strings. The reference gets the entity. prefix
        // because the argument is bound under that name.
        for (Field field : fields) {
            One oneMapping = field.getAnnotation(One.class);
            Column columnAnno = field.getAnnotation(Column.class);
            if (columnAnno != null && oneMapping != null) {
            	one = columnAnno.name();
            	field_one = StringUtils.getSqlParam("entity." + field.getName());
            }
        }
        String sql = "";
    	if(!Global.Database_DELETE) {
    		sql = "update {0} set status = 2 where {1} = {2}";
    	} else {
    		sql = "delete from {0} where {1} = {2}";
    	}
        return MessageFormat.format(sql, entity.getTableName(),
        		one ,
        		field_one);
    }
}
