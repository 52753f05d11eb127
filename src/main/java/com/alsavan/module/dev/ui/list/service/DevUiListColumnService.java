/*
 * Builds the column records for a UI list and saves them in one batch. addAllBtn first tries to
 * build columns from the list's form mappings. Only if that gives nothing does it load the list
 * and build columns from its entity's field info. It then always appends one operation column.
 * Each builder fills in default values and calls generateScript, which renders the column as
 * grid-definition text. Sort numbers count down from the number of source rows, and the operation
 * column gets 0.
 */
package com.alsavan.module.dev.ui.list.service;

import com.alsavan.common.generate.EntityMapping;
import com.alsavan.common.mybatis.type.ControlType;
import com.alsavan.common.service.TreeService;
import com.alsavan.module.dev.entity.entity.DevEntityInfo;
import com.alsavan.module.dev.entity.service.DevEntityInfoService;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.dao.DevUiListColumnDao;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.entity.DevUiListColumn;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Inherits insertBatch from TreeService, typed to this DAO and column entity.
 */
@Service
public class DevUiListColumnService extends TreeService<DevUiListColumnDao,DevUiListColumn> {

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    @Autowired
    private DevEntityInfoService devEntityInfoService;


    /***
     * 根据已有信息自动生成列表的列
     */
    @Transactional
    public void addAllBtn(Integer listId){
        // Every generated column is collected here so that a single insertBatch call stores them
        // all inside the @Transactional boundary.
        List<DevUiListColumn>listDevUiListColumn =new ArrayList<>();

        // 根据表单信息生成列，无表单时根据实体信息生成
        List<DevUiListColumn>listDevUiListColumnGenerated=this.generateColumnsFromForm(listId);
        // Form columns take precedence. An empty result also falls back to the entity, for example
        // when every mapping was id or pid.
        if(listDevUiListColumnGenerated!=null&&listDevUiListColumnGenerated.size()>0){
            listDevUiListColumn.addAll(listDevUiListColumnGenerated);
        }else{
            // The entity path needs the list record, because the entity id is stored on the list.
            DevUiList devUiList = devUiListService.getById(listId,false);
            listDevUiListColumnGenerated=this.generateColumnsFromEntity(devUiList);
            // A null result means there is no list, no entity id or no entity info. In that case
            // only the operation column is inserted.
            if(listDevUiListColumnGenerated!=null)listDevUiListColumn.addAll(listDevUiListColumnGenerated);
        }

        // 添加默认操作列
        DevUiListColumn devUiListColumn= this.generateDefaultOperationColumn(listId);
        // generateDefaultOperationColumn never returns null, so the operation column is always
        // appended last.
        if(devUiListColumn!=null)listDevUiListColumn.add(devUiListColumn);

        super.insertBatch(listDevUiListColumn);
    }

    /**
     * 根据实体信息生成对应的列
     */
    private List<DevUiListColumn> generateColumnsFromEntity(DevUiList devUiList){

        // 判断无列表
        if(devUiList==null)return null;

        // 判断无实体
        Integer entityId=devUiList.getEntId();
        // Without an entity id there is nothing to query field info by.
        if(entityId==null)return null;

        // 获取实体信息从实体信息表中
        DevEntityInfo devEntityInfoParam=new DevEntityInfo();
        // Query by example: only entId is set, so the query matches every info row of that entity.
        devEntityInfoParam.setEntId(entityId);
        List<DevEntityInfo>devEntityInfoList=devEntityInfoService.findListByT(devEntityInfoParam);

        // 判断无实体信息
        if(devEntityInfoList==null||devEntityInfoList.size()==0)return null;

        // 用于存储转换后的列
        List<DevUiListColumn> listDevUiListColumn=new ArrayList<>();

        //排序号初始值
        Integer sort=devEntityInfoList.size();

        for (DevEntityInfo devEntityInfo:devEntityInfoList) {
            // A skipped row (null) does not use up a sort number.
            DevUiListColumn devUiListColumn=this.convertEntityInfoToColumn(devEntityInfo,devUiList.getId());
            if(devUiListColumn==null)continue;

            // Sort is assigned before resetSpecialColumn so that a reset can overwrite it.
            devUiListColumn.setSort(sort);

            // 判断是否进行了特殊重置
            boolean isReset=this.resetSpecialColumn(devUiListColumn);
            // "sort" and "status" get the fixed values 3 and 2 and leave the counter unchanged.
            // Example with five rows id, name, sort, code, status: id is skipped, name gets 5,
            // sort gets 3, code gets 4 and status gets 2.
            if(!isReset)sort--;

            listDevUiListColumn.add(devUiListColumn);
        }

        return listDevUiListColumn;
    }

    /**
     * 特殊处理列信息
     */
    private boolean resetSpecialColumn(DevUiListColumn devUiListColumn){
        // Returning false makes the caller keep the counted sort value and decrement the counter.
        if(devUiListColumn==null)return false;

        String name=devUiListColumn.getName();
        if(name==null)return false;

        // Names are trimmed before comparison, so padded names still match. The script is rebuilt
        // because the title and width changed after the converter had already built it.
        if(name.trim().equals("sort")){
            devUiListColumn.setSort(3);
            devUiListColumn.setTitle("排序号");
            devUiListColumn.setWidth("5");
            devUiListColumn.setScript(generateScript(devUiListColumn,false));
            return true;
        }

        // The script is not rebuilt here: generateScript already wrote the fixed status text when
        // the converter called it for this name.
        if(name.trim().equals("status")){
            devUiListColumn.setSort(2);
            devUiListColumn.setTitle("状态");
            devUiListColumn.setWidth("5");
            return true;
        }

        return false;
    }

    /***
     * 根据表单信息自动生成列
     */
    private List<DevUiListColumn> generateColumnsFromForm(Integer listId){

        // 获取表单功能映射
        List<EntityMapping>listEntityMapping= devUiFormService.getEntityMappingByLstId(listId);

        // 判断无表单的情况
        if(listEntityMapping==null||listEntityMapping.size()==0)return null;

        // 用于存储转换后的列
        List<DevUiListColumn> listDevUiListColumn=new ArrayList<DevUiListColumn>();

        //排序号初始值
        Integer sort=listEntityMapping.size();

        // The counter decrements only for columns actually produced. Example: for mappings id,
        // name, type, pid, name gets 4, type gets 3, and id and pid are skipped.
        for (int i=0;i<listEntityMapping.size();i++) {
            EntityMapping entityMapping = listEntityMapping.get(i);

            DevUiListColumn devUiListColumn=this.convertEntityMappingToColumn(entityMapping,listId);
            if(devUiListColumn==null)continue;

            devUiListColumn.setSort(sort);
            listDevUiListColumn.add(devUiListColumn);

            sort--;
        }

        return listDevUiListColumn;
    }


    /***
     * 生成默认的操作列
     */
    private DevUiListColumn generateDefaultOperationColumn(Integer listId){

        // The operation column is built with isOperate=true, so its formatter becomes the list
        // function-button placeholder instead of a dictionary formatter.
        DevUiListColumn devUiListColumn=new DevUiListColumn();
        devUiListColumn.setPid(-1);
        devUiListColumn.setListId(listId);
        devUiListColumn.setTitle("操作");
        devUiListColumn.setName("操作");
        devUiListColumn.setType(0);
        devUiListColumn.setWidth("15");
        devUiListColumn.setSort(0);
        devUiListColumn.setContentAlign(0);
        devUiListColumn.setTitleAlign(0);
        devUiListColumn.setUrl("");
        devUiListColumn.setUrlType(0);
        devUiListColumn.setIsSort(1);
        devUiListColumn.setStatus(0);
        devUiListColumn.setScript(generateScript(devUiListColumn,true));
        return devUiListColumn;
    }

    /**
     * 将实体信息转换为列信息
     */
    private DevUiListColumn convertEntityInfoToColumn(DevEntityInfo devEntityInfo,Integer listId){

        // Null rows and rows with a blank field name produce no column.
        if(devEntityInfo==null)return null;

        String fieldName=devEntityInfo.getFieldName();
        if(fieldName==null||fieldName.trim().length()==0)return null;

        // id、pid、state 列不生成
        if(fieldName.equals("id")||fieldName.equals("pid")||fieldName.equals("state"))return null;

        DevUiListColumn devUiListColumn=new DevUiListColumn();
        devUiListColumn.setPid(-1);
        devUiListColumn.setListId(listId);
        // The skip check tests fieldName, but the column name comes from infoName.
        devUiListColumn.setTitle(devEntityInfo.getInfoTitle());
        devUiListColumn.setName(devEntityInfo.getInfoName());

        // 无类型则使用类型 0
        Integer infoType=devEntityInfo.getInfoType();
        if(infoType==null)devUiListColumn.setType(0);

        // 类型 10 对应列类型 0
        else if(infoType.equals(10))devUiListColumn.setType(0);

        // 类型 1~4 对应列类型 2
        else if (infoType.equals(1) ||
                infoType.equals(2) ||
                infoType.equals(3) ||
                infoType.equals(4))
            devUiListColumn.setType(2);

        // 其余类型（如 12 日期）对应列类型 0
        else devUiListColumn.setType(0);

        // With these defaults, both alignments render as center and isSort 1 renders as
        // sortable:false.
        devUiListColumn.setWidth("15");
        devUiListColumn.setContentAlign(0);
        devUiListColumn.setTitleAlign(0);
        devUiListColumn.setUrl("");
        devUiListColumn.setUrlType(0);
        devUiListColumn.setIsSort(1);
        devUiListColumn.setStatus(0);
        devUiListColumn.setScript(generateScript(devUiListColumn,false));
        return devUiListColumn;
    }

    /**
     * 将表单映射结构转换为列信息
     */
    private DevUiListColumn convertEntityMappingToColumn(EntityMapping entityMapping,Integer listId){

        // id、pid 列不生成
        if(entityMapping.getAttrName().equals("id")||entityMapping.getAttrName().equals("pid"))return null;

        // attrName must be non-null, because the id/pid check calls equals on it.
        DevUiListColumn devUiListColumn=new DevUiListColumn();
        devUiListColumn.setPid(-1);
        devUiListColumn.setListId(listId);
        devUiListColumn.setTitle(entityMapping.getTitle());
        devUiListColumn.setName(entityMapping.getAttrName());

        // getType() must be non-null. Only Select controls become type 1.
        if(entityMapping.getType().equals(ControlType.Select.getName())){

            devUiListColumn.setType(1);
            // P1 becomes the format, which generateScript uses as the dictionary type name for the
            // value formatter.
            devUiListColumn.setFormat(entityMapping.getP1());

        }else{
            devUiListColumn.setType(0);
        }

        devUiListColumn.setWidth("15");
        devUiListColumn.setContentAlign(0);
        devUiListColumn.setTitleAlign(0);
        devUiListColumn.setUrl("");
        devUiListColumn.setUrlType(0);
        devUiListColumn.setIsSort(1);
        devUiListColumn.setStatus(0);
        devUiListColumn.setScript(generateScript(devUiListColumn,false));
        return devUiListColumn;
    }

    /**
     * 生成 javascript
     */
    public String generateScript(DevUiListColumn devUiListColumn,boolean isOperate){

        // Alignment codes 0, 1 and 2 map to center, left and right. Any other code leaves an empty
        // string, and a null code throws.
        String titleAlign="";
        if(devUiListColumn.getTitleAlign().equals(0)){
            titleAlign="center";
        }else if(devUiListColumn.getTitleAlign().equals(1)){
            titleAlign="left";
        }else if(devUiListColumn.getTitleAlign().equals(2)){
            titleAlign="right";
        }

        String contentAlign="";
        if(devUiListColumn.getContentAlign().equals(0)){
            contentAlign="center";
        }else if(devUiListColumn.getContentAlign().equals(1)){
            contentAlign="left";
        }else if(devUiListColumn.getContentAlign().equals(2)){
            contentAlign="right";
        }

        // Only isSort 0 yields sortable:true, so generated columns, which have isSort 1, are not
        // sortable.
        String sortable="false";
        if(devUiListColumn.getIsSort().equals(0)){
            sortable="true";
        }

        // Width is inserted without quotes. Example: name code, title 编码, width 15, both aligns 0,
        // isSort 1 gives {field: 'code', title: '编码', width: 15, halign: 'center', align:
        // 'center', sortable:false.
        String field ="{field: '"+devUiListColumn.getName()+
                "', title: '"+devUiListColumn.getTitle()+
                "', width: "+devUiListColumn.getWidth()+
                ", halign: '"+titleAlign+
                "', align: '"+contentAlign+
                "', sortable:"+sortable ;

        String formatter="";
        // The ${@SysDictValueService...} expression is written literally into the script, with the
        // column's format as its argument.
        if(devUiListColumn.getType().equals(1)&&(!isOperate)){
            formatter="\r,formatter: function (value, rec, index) {"+
                    "\r"+
                    "\rreturn Fasft.fieldformatter("+"${@SysDictValueService.getByTypeStatic(\""+devUiListColumn.getFormat()+"\")}, value);"+
                    "\r}";
        }

        String name=devUiListColumn.getName();
        // A status column replaces the field text with a fixed title and width 5 and uses the
        // public_status dictionary whatever its type.
        if(name!=null&&name.trim().equals("status")){
            field= "{field: 'status', title: '状态', width: 5,"+
                    " halign: '"+titleAlign+
                    "', align: '"+contentAlign+
                    "', sortable:"+sortable;

            formatter="\r,formatter: function (value, rec, index) {" +
            "\r" +
            "\rreturn Fasft.fieldformatter(${@SysDictValueService.getByTypeStatic(\"public_status\")}, value);"+
            "\r}";

        }

        // The operation formatter is applied last, so it overrides the dictionary and status
        // formatters. Its placeholder refers to devUiList rather than to this column.
        if(isOperate){
            formatter="\r,formatter: function (value, rec, index) {"+
                    "\r";

            // 列表功能按钮脚本
            formatter=formatter+"${@DevUiListFunService.get_list_funScript(devUiList)}";

            formatter=formatter+"\r}";
        }
        // Each formatter begins with a comma, so it joins the field text as an extra property
        // before the closing brace.
        field=field+formatter;
        field=field+"}";
        return field;
    }



}
