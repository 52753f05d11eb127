/*
 * Loads form definitions and turns their stored layout JSON into field mappings for the view and
 * for code generation. readyDataSetRequest finds the form by the request's servlet path. It then
 * puts the controller's base path, an entity object and the form on the request for the template.
 * The getEntityMapping overloads all end in the one that parses structJson. There, each top-level
 * "list" item is a row of columns, or a single column when it has no "columns" array, and the
 * first control of each column becomes one EntityMapping. getEntityMappingByLstId reaches the same
 * parser starting from a list definition's entity.
 */
package com.alsavan.module.dev.ui.form.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.common.beetl.GenerateTemplates;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.generate.EntityMapping;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.entity.service.DevEntityInfoService;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.ui.form.dao.DevUiFormDao;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.service.DevUiListService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.server.ResponseStatusException;

@Service
public class DevUiFormService extends CrudService<DevUiFormDao, DevUiForm> {

    @Autowired
    private DevEntityService devEntityService;
    @Autowired
    private DevEntityInfoService devEntityInfoService;
    @Autowired
    private DevUiListService devUiListService;

    /**设置数据到request并且获取到对应实体 */
    public void readyDataSetRequest(HttpServletRequest request, BaseController controller) {
        // The servlet path is the lookup key. For IconController.toForm it is /dev/icon/toForm,
        // and the form is loaded with the join (isJoinSelect true).
        String path = request.getServletPath();
        /* 查询表单 */
        DevUiForm devUiForm = this.getByPath(path, true);
        // A missing form ends the request with HTTP 404 instead of passing null to the view.
        if (devUiForm == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND);
        }
        /* 请求路径 */
        RequestMapping requestMapping = controller.getClass().getAnnotation(RequestMapping.class);
        request.setAttribute("root_path", requestMapping.value()[0]);
        /* 生成js需要的实体 */
        Object entity = DevEntityService.getEntBeans(devUiForm.getEntId());
        request.setAttribute("entity", entity);
        request.setAttribute("devUiForm", devUiForm);
    }

    /**根据id查询 */
    public DevUiForm getByIdNoPurview(int id) {
        // The DAO receives a DevUiForm probe, so status 0 is passed as a criterion along with the
        // id.
        DevUiForm devUiFormParam = new DevUiForm();
        devUiFormParam.setId(id);
        devUiFormParam.setStatus(0);
        return crudDao.getById(devUiFormParam);
    }

    /**根据path获取表单 */
    public DevUiForm getByPath(String path, boolean isJoinSelect) {
        // The result may be null, and joinSelect runs only on a found form when asked. Callers
        // still have to handle null.
        DevUiForm devUiForm = crudDao.getByPath(path);
        if (
                isJoinSelect
                        && devUiForm != null
                ) {
            this.joinSelect(devUiForm);
        }

        return devUiForm;
    }

    public String  getDefaultScript() {
        // Renders the form script template from the templates/ root with a null model, giving the
        // default script text.
        return GenerateTemplates.
                generateTemplates("templates/",
                "/generate-templates/script_templates_form.js", null);
    }

    public List<EntityMapping> getEntityMappingByLstId(Integer listId) {
        // listId must name an existing list, because its entity id is read straight away.
        DevUiList devUiList = devUiListService.getById(listId);

        List<DevUiForm> listDevUiForm = crudDao.findListByEnt(devUiList.getEntId());

        List<EntityMapping> listEntityMapping = new ArrayList<>();

        // When several forms share the entity, only the first returned by findListByEnt is used.
        // With none, the result is an empty list, not null.
        if(listDevUiForm.size() != 0) {

            List<EntityMapping> listEntityMappingAll = this.getEntityMapping(listDevUiForm.get(0).getId());

            for (int j = 0; j < listEntityMappingAll.size(); j++) {
                listEntityMapping.add(listEntityMappingAll.get(j));
            }
        }
        return listEntityMapping;
    }


    public List<EntityMapping> getEntityMapping(Integer devUiFormId) {
        // The join is skipped (false), and the parser below reads only structJson. If getById
        // yields null, the parser returns null.
        DevUiForm devUiForm = this.getById(devUiFormId, false);
        return getEntityMapping(devUiForm);
    }

    /**
     * Returns the first mapping whose attrName equals the given attrName, or null when the form is
     * null or no field matches.
     */
    public EntityMapping getEntityMapping(DevUiForm devUiForm, String attrName) {
        if(devUiForm == null) return null;
        // Each call parses structJson again in full, so looking up many names costs one parse per
        // name.
        List<EntityMapping> listEntityMapping = this.getEntityMapping(devUiForm);
        for (int i = 0; i < listEntityMapping.size(); i++) {
            EntityMapping entityMapping = listEntityMapping.get(i);
            // attrName has passed through isBlankSetNot, which is taken here to give a non-null
            // string so equals can be called on it; a null attrName never matches.
            if(entityMapping.getAttrName().equals(attrName)) {
                //找到想要的
                return entityMapping;
            }
        }
        return null;
    }

    public List<EntityMapping> getEntityMapping(DevUiForm devUiForm) {
        // A null form gives null, while a form whose layout yields no fields gives an empty list.
        if(devUiForm == null) return null;

        List<EntityMapping> listEntityMapping = new ArrayList<>();
        // structJson is expected to parse to an object with a "list" array, e.g.
        // {"list":[{"columns":[{"list":[{"attrName":"name"}]}]}]}.
        JSONArray jsonArrayList = JSONObject.parseObject(devUiForm.getStructJson()).getJSONArray("list");
        for (int i = 0; i < jsonArrayList.size(); i++) {
            JSONArray columnsArrays;
            // An item without "columns" is wrapped in a one-element array and read as its own
            // column. For example, the item {"list":[{"attrName":"a"}]} yields one mapping with
            // attrName a.
            if(jsonArrayList.getJSONObject(i).getJSONArray("columns") == null) {
                JSONArray ja = new JSONArray();
                ja.add(jsonArrayList.getJSONObject(i));
                columnsArrays = ja;
            } else {
                columnsArrays = jsonArrayList.getJSONObject(i).getJSONArray("columns");
            }

            for (int j = 0; j < columnsArrays.size(); j++) {
                // A mapping is built for every column, but it is only added once the checks below
                // pass, so skipped columns leave nothing behind.
                EntityMapping entityMapping = new EntityMapping();
                JSONObject columns = columnsArrays.getJSONObject(j);
                // Null entries and columns whose "list" is missing or empty are skipped instead of
                // producing empty mappings.
                if (columns == null) continue;
                JSONArray jSONArrayList = columns.getJSONArray("list");
                if(jSONArrayList == null || jSONArrayList.size() == 0) continue;
                // Only the first control of a column is read, and any further controls in that
                // column's list are ignored.
                JSONObject conJson = jSONArrayList.getJSONObject(0);

                // Every text setting except title goes through isBlankSetNot before it is stored
                // on the mapping.
                String p1 = StringUtils.isBlankSetNot(conJson.getString("p1"));
                String p2 = StringUtils.isBlankSetNot(conJson.getString("p2"));
                String p3 = StringUtils.isBlankSetNot(conJson.getString("p3"));
                String changeScript = StringUtils.isBlankSetNot(conJson.getString("changeScript"));
                String placeholder = StringUtils.isBlankSetNot(conJson.getString("placeholder"));
                String defaultValue = StringUtils.isBlankSetNot(conJson.getString("defaultValue"));
                String attrs = StringUtils.isBlankSetNot(conJson.getString("attrs"));
                String divAttrs = StringUtils.isBlankSetNot(conJson.getString("divAttrs"));
                String isInsertRead = StringUtils.isBlankSetNot(conJson.getString("isInsertRead"));
                String isUpdateRead = StringUtils.isBlankSetNot(conJson.getString("isUpdateRead"));
                String isShow = StringUtils.isBlankSetNot(conJson.getString("isShow"));
                String remoteExist = StringUtils.isBlankSetNot(conJson.getString("remoteExist"));
                String remoteExistMessage = StringUtils.isBlankSetNot(conJson.getString("remoteExistMessage"));

                // required defaults to false when the key is absent, because unboxing a null from
                // getBoolean would throw.
                boolean required = false;
                if(conJson.getBoolean("required") != null) {
                    required = conJson.getBoolean("required");
                }
                String requiredMessage = StringUtils.isBlankSetNot(conJson.getString("requiredMessage"));

                String attrName = StringUtils.isBlankSetNot(conJson.getString("attrName"));
                String type = StringUtils.isBlankSetNot(conJson.getString("type"));
                String attrNameOne = StringUtils.isBlankSetNot(conJson.getString("attrNameOne"));
                String attrNameMany = StringUtils.isBlankSetNot(conJson.getString("attrNameMany"));

                entityMapping.setAttrNameOne(attrNameOne);
                entityMapping.setAttrNameMany(attrNameMany);

                entityMapping.setAttrName(attrName);
                // title alone bypasses isBlankSetNot, so it keeps whatever getString returns, null
                // included when the key is absent.
                entityMapping.setTitle(conJson.getString("title"));
                entityMapping.setPlaceholder(placeholder);
                entityMapping.setType(type);
                entityMapping.setDefaultValue(defaultValue);

                entityMapping.setP1(p1);
                entityMapping.setP2(p2);
                entityMapping.setP3(p3);
                //动态方法
                entityMapping.setChangeScript(changeScript);
                //附加属性
                entityMapping.setAttrs(attrs);

                //Div的附加属性
                entityMapping.setDivAttrs(divAttrs);

                //添加时只读
                entityMapping.setIsInsertRead(isInsertRead);
                //修改时只读
                entityMapping.setIsUpdateRead(isUpdateRead);
                //控制显示
                entityMapping.setIsShow(isShow);
                //远程校验是否存在
                entityMapping.setRemoteExist(remoteExist);
                entityMapping.setRemoteExistMessage(remoteExistMessage);
                //必填验证
                entityMapping.setRequired(required);
                entityMapping.setRequiredMessage(requiredMessage);
                // Mappings are added in layout order: row by row, then column by column within
                // each row.
                listEntityMapping.add(entityMapping);
            }
        }
        return listEntityMapping;
    }
}
