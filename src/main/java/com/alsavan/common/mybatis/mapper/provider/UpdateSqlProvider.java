/*
 * Builds update statements keyed on the entity's primary key. The key column is left out of SET
 * and used in WHERE. updateById_ValueNull writes only non-null fields, updateById writes all
 * fields, and toggleStatus writes only status.
 */
package com.alsavan.common.mybatis.mapper.provider;

import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.other.Operation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateSqlProvider {
    Operation subtraction = (a, b) -> a - b;

    private Logger logger = LoggerFactory.getLogger(getClass());

    public String updateById_ValueNull(BaseEntity<?> entity) {
        List<String[]> listField = entity.getFieldsIsNotNull();
        String idName = entity.getIdName();
        StringBuffer sb = new StringBuffer();
        sb.append("update  ");
        sb.append(entity.getTableName());
        sb.append(" set ");
        int i = 0;
        for (int j = 0; j < listField.size(); j++) {
        	String columnName = listField.get(j)[0];
            // The key is recognised by comparing its name with the column at [0]. Counter i is
            // kept apart from j so that the comma goes in only after the first written column,
            // even when the key comes first. For fields id, name and age with key id, the result
            // is set name = ref ,age = ref where id = ref.
            if (!idName.equals(columnName)) {
                if(i != 0) {
                	sb.append(" ,");
                }
            	sb.append(listField.get(j)[0] + " = " + StringUtils.getSqlParam(listField.get(j)[1]));
                i++;
            }
        }
        sb.append(" where ");                   
        sb.append(idName);                   
        sb.append(" = "); 
        sb.append(StringUtils.getSqlParam(idName));
        return sb.toString();
    }

    public String toggleStatus(BaseEntity<?> entity) {
        String idName = entity.getIdName();
        StringBuffer sb = new StringBuffer();
        sb.append("update  ");
        sb.append(entity.getTableName());
        // The new status comes from the entity's own status property.
        sb.append(" set status = " + StringUtils.getSqlParam("status"));
        sb.append(" where ");                   
        sb.append(idName);                   
        sb.append(" = "); 
        sb.append(StringUtils.getSqlParam(idName));
        return sb.toString();
    }

    public String updateById(BaseEntity<?> entity) {
    	// Because getAllFields also includes properties whose value is null, those columns are
    	// written from null values as well.
    	List<String[]> listField = entity.getAllFields();
    	String idName = entity.getIdName();
    	StringBuffer sb = new StringBuffer();
    	sb.append("update  ");
    	sb.append(entity.getTableName());
    	sb.append(" set ");
    	int i = 0;
    	for (int j = 0; j < listField.size(); j++) {
    		String columnName = listField.get(j)[0];
    		if (!idName.equals(columnName)) {
    			if(i != 0) {
    				sb.append(" ,");
    			}
    			sb.append(listField.get(j)[0] + " = " + StringUtils.getSqlParam(listField.get(j)[1]));
    			i++;
    		}
    	}
    	sb.append(" where ");                   
    	sb.append(idName);                   
    	sb.append(" = "); 
    	sb.append(StringUtils.getSqlParam(idName));
    	return sb.toString();
    }
    
}
