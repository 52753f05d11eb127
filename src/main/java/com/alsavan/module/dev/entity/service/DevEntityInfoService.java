/*
 * Builds and renders an entity's field rows. addAllBtn fetches the table's column metadata for an
 * entity id through findAllColumn, turns every column except the four audit columns into a
 * DevEntityInfo with key flag, field name, title and type code, and batch-inserts them in one
 * transaction. getEntScript works the other way for a single row, writing a @Column-annotated
 * field declaration whose Java type name comes from the dev_java_type dictionary for that code.
 * The remaining methods pass straight through to the DAO.
 */
package com.alsavan.module.dev.entity.service;

import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.entity.dao.DevEntityInfoDao;
import com.alsavan.module.dev.entity.entity.DevEntityInfo;
import com.alsavan.module.sys.basic.dict.service.SysDictValueService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 开发实体信息表Service类
 */
@Service
public class DevEntityInfoService extends CrudService<DevEntityInfoDao, DevEntityInfo> {

    /**
     * 查询某一 数据库表字段的详情
     *
     * @param tableName   表名
     * @param columnName  字段名
     * @return 返回一个map 用于表工具导入
     */
    public Map<String, String> findColumn(String tableName, String columnName) {
        return crudDao.findColumn(tableName, columnName);
    }

    /**
     * 根据实体id 查询 表字段的信息
     *
     * @param entId 实体id
     * @return 返回一个map 用于表工具导入
     */
    public List<Map<String, String>> findByEntId(Integer entId) {
        return crudDao.findByEntId(entId);
    }

    /**
     * Builds the full list before inserting, so a metadata error inserts nothing. Spring rolls the
     * batch back on runtime exceptions.
     */
    @Transactional
    public void addAllBtn(Integer entId){
        List<DevEntityInfo> listDevEntityInfo = getListDevEntityInfo(entId);
        insertBatch(listDevEntityInfo);
    }

    /**
     * 获取表数据字段实列 字段集合
     *
     * @param entId 当前实体id
     * @return
     */
    private List<DevEntityInfo> getListDevEntityInfo(Integer entId) {
        List<DevEntityInfo> listDevEntityInfo = new ArrayList<>();
        List<Map<String, String>> mapList = crudDao.findAllColumn(entId);
        for (int i = 0; i < mapList.size(); i++) {
            // Skips the audit columns by exact, case-sensitive name. Every metadata map must have
            // a non-null "name".
            if (!mapList.get(i).get("name").equals("create_by") && !mapList.get(i).get("name").equals("create_date")
                    && !mapList.get(i).get("name").equals("update_by") && !mapList.get(i).get("name").equals("update_date")) {
                DevEntityInfo devEntityInfo = new DevEntityInfo();
                // Only "PRI" gives 0. Any other non-null key gives 1, and a missing column_key
                // leaves iskey null.
                if (mapList.get(i).get("column_key") != null) {
                    if (mapList.get(i).get("column_key").equals("PRI")) {
                        devEntityInfo.setIskey(0);
                    } else {
                        devEntityInfo.setIskey(1);
                    }
                }
                // The column name is kept as is for @Column; the field name is derived from it
                // with camelCase.
                devEntityInfo.setFieldName(mapList.get(i).get("name"));
                devEntityInfo.setInfoName(StringUtils.camelCase(mapList.get(i).get("name"),false));
                if (mapList.get(i).get("comment") != null) {
                    // A comment longer than 100 characters keeps only characters 0 to 99; for
                    // example, a 130-character comment loses its last 30.
                    if(mapList.get(i).get("comment").length() > 100){
                        devEntityInfo.setInfoTitle(mapList.get(i).get("comment").substring(0,100));
                    }else {
                        devEntityInfo.setInfoTitle(mapList.get(i).get("comment"));
                    }
                }
                devEntityInfo.setEntId(entId);
                if (mapList.get(i).get("data_type") != null) {
                    // The checks run in order and a later match overwrites an earlier one. This
                    // needs iskey to be set first: for bigint, endsWith("int") gives 3, and the
                    // key test then turns 3 into 2 only for a column that is not a key.
                    String dataType = mapList.get(i).get("data_type");
                    // Matched by suffix, so text, mediumtext and longtext are String as varchar is, and
                    // the int types are Integer; bigint is BigInteger except in a key column, which
                    // stays Integer as the generated controller reads ids with Integer.parseInt.
                    // Types matching none (char, enum, time, ...) are String.
                    if (dataType.endsWith("varchar") || dataType.endsWith("text")) {
                        devEntityInfo.setInfoType(10);
                    }
                    if (dataType.endsWith("int")) {
                        devEntityInfo.setInfoType(3);
                    }
                    // Comparing with equals on Integer.valueOf(0) tolerates a null iskey, so a
                    // bigint column without column_key also becomes 2.
                    if (dataType.equals("bigint") && !Integer.valueOf(0).equals(devEntityInfo.getIskey())) {
                        devEntityInfo.setInfoType(2);
                    }
                    if (dataType.endsWith("double") || dataType.equals("float")) {
                        devEntityInfo.setInfoType(1);
                    }
                    if (dataType.equals("decimal")) {
                        devEntityInfo.setInfoType(4);
                    }
                    // Covers date and datetime through startsWith, and timestamp by exact match.
                    if (dataType.startsWith("date") || dataType.equals("timestamp")) {
                        devEntityInfo.setInfoType(12);
                    }
                    // Fallback code for any type no check matched. If data_type itself is null,
                    // infoType stays null.
                    if (devEntityInfo.getInfoType() == null) {
                        devEntityInfo.setInfoType(10);
                    }
                }
                // Every non-audit column is added, even one without data_type or comment.
                listDevEntityInfo.add(devEntityInfo);
            }
        }
        return listDevEntityInfo;
    }

    /**
     * 根据实体id 查询 实体字段信息
     *
     * @param entId 实体ID
     * @return
     */
    public List<DevEntityInfo> findByEntInfoId(Integer entId) {
       // Returns the stored field rows of an entity, unlike findByEntId, which returns maps.
       return crudDao.findByEntInfoId(entId);
    }

    /**
     * 通过实体字段获取脚本
     *
     * @param devEntityInfo 实体字段
     * @return 返回实体字段脚本
     */
    public String getEntScript(DevEntityInfo devEntityInfo) {
        StringBuilder sb = new StringBuilder();
        // Concatenation writes a null title as the text "null".
        sb.append("\r\n\r\n    /** " + devEntityInfo.getInfoTitle() + " */");
        sb.append("\r\n    @Column(");
        sb.append("name = \""+devEntityInfo.getFieldName()+"\"");
        // Unboxes iskey, so it must not be null; 0 adds isKey = true.
        if(devEntityInfo.getIskey() == 0){
            sb.append(", isKey = true");
        }
        sb.append(")");
        sb.append("\r\n    private "+ SysDictValueService.getByTypeTextStatic("dev_java_type",devEntityInfo.getInfoType().toString()) + " " + devEntityInfo.getInfoName() + ";");
        return sb.toString();
    }
}
