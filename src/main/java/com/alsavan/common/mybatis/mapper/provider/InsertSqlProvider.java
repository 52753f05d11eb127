/*
 * Generates insert statements from entity metadata. insertBatch writes one multi-row VALUES
 * statement for a list of entities, and insert writes one row from only the fields whose values
 * are non-null. Each field entry is an array that holds the column name at [0] and the property
 * name at [1].
 */
package com.alsavan.common.mybatis.mapper.provider;

import com.alsavan.common.entity.BaseEntity;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.other.Operation;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsertSqlProvider {
    Operation subtraction = (a, b) -> a - b;

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The first entity supplies the table and the column list, so an empty collection fails on
     * get(0). MyBatis exposes a List argument as both collection and list, which is why the
     * placeholders use list[i]. For two entities with fields name and age, the result is values (
     * #{list[0].name} ,#{list[0].age} ), ( #{list[1].name} ,#{list[1].age} ).
     */
    public String insertBatch(Map<String, List<BaseEntity>> params) {
    	List<BaseEntity> listBaseEntity = params.get("collection");
    	BaseEntity entity = listBaseEntity.get(0);
        String spsql = entity.getFields(", ");
        List<String[]> listField = entity.getAllFields();
        StringBuffer sb = new StringBuffer();
        sb.append("insert into  ");
        sb.append(entity.getTableName());
        sb.append(" ( ");
        sb.append(spsql);
        sb.append(" ) ");
        sb.append(" values ");
        for (int i = 0; i < listBaseEntity.size(); i++) {
        	if(i != 0) {
        		sb.append(", ");
        	}
        	sb.append(" (");
            for (int j = 0; j < listField.size(); j++) {
                if(j != 0) {
                	sb.append(" ,");
                }
            	sb.append("#{list["+i+"]."+listField.get(j)[1]+"}");
            }
            sb.append(" )");
        }
        return sb.toString();
    }
    /**
     * 取非空的字段生成Sql语句
     * @param entity
     * @return
     */
    public String insert(BaseEntity<?> entity) {
        List<String[]> listField = entity.getFieldsIsNotNull();
        StringBuilder sbFieldName = new StringBuilder();
        StringBuilder sbEntName = new StringBuilder();
        
        // Commas are added only between items. For fields a and b the result is (col_a,col_b)
        // values (ref_a,ref_b ). When no field is set, both lists stay empty.
        for (int i = 0; i < listField.size(); i++) {
        	sbEntName.append(StringUtils.getSqlParam(listField.get(i)[1]));
        	sbFieldName.append(listField.get(i)[0]);
            if (i + 1 != listField.size()) {
            	sbEntName.append(",");
            	sbFieldName.append(",");
            }
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append("insert into  ");
        sb.append(entity.getTableName());
        sb.append(" (");
        sb.append(sbFieldName.toString());
        sb.append(")");
        sb.append(" values (");
		sb.append(sbEntName.toString());
        sb.append(" )");
        return sb.toString();
    }
}
