/*
 * Loads dynamic list-page configuration records and turns them into either request attributes for
 * a generic list page or a zipped bundle of generated source files. readyDataSetRequest finds the
 * list record from the request's servlet path through getByRealPath, which also makes sure a
 * "status" search field is present. readyData builds a model map from the list record and its
 * matching form, entity and type records. getBale calls readyData first, writes HTML pages, Java
 * sources and a mapper file from that map into a new directory, and then zips it. The Spring
 * context is kept in a static field that belongs to the class.
 */
package com.alsavan.module.dev.ui.list.service;

import com.alsavan.common.beetl.GenerateTemplates;
import com.alsavan.common.collect.ListUtils;
import com.alsavan.common.config.Global;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.io.FileUtils;
import com.alsavan.common.io.IOUtils;
import com.alsavan.common.lang.StringUtils;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.entity.entity.DevEntity;
import com.alsavan.module.dev.entity.service.DevEntityService;
import com.alsavan.module.dev.module.entity.DevType;
import com.alsavan.module.dev.module.service.DevTypeService;
import com.alsavan.module.dev.ui.form.entity.DevUiForm;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.dao.DevUiListDao;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.entity.DevUiListSearch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 动态列表 Service
 */
@Service public class DevUiListService extends CrudService <DevUiListDao, DevUiList> implements ApplicationContextAware{

    /**
     * Class-level copy of the container, filled in when Spring calls setApplicationContext on this
     * bean; getApplicationContext returns null until then.
     */
    private static ApplicationContext context;

    @Autowired private DevEntityService devEntityService;
    @Autowired private DevUiFormService devUiFormService;
    @Autowired private DevTypeService devTypeService;

    //实现接口的方法
    @Override public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        context = applicationContext;
    }

    //获得容器
    public static ApplicationContext getApplicationContext(){
        return context;
    }
    /**
     * Looks up by the stored path column, while getByRealPath below queries the real-path column
     * instead.
     */
    public DevUiList getByPath(String path){
        return crudDao.getByPath(path);
    }

    /**
     * Loads the record, appends a marker to its ident and title, and passes the changed entity to
     * copy; the returned object is that same in-memory instance, e.g. ident "a" becomes "a:cpoy"
     * and title "A" becomes "Acpoy".
     */
    public DevUiList copyDevUiList(Integer listId){
        DevUiList devUiList = getById(listId);
        devUiList.setIdent(devUiList.getIdent()+":cpoy");
        devUiList.setTitle(devUiList.getTitle()+"cpoy");
        copy(devUiList);
        return devUiList;
    }
    public DevUiList getByIdent(String ident){
        return crudDao.getByIdent(ident);
    }
    public DevUiList getByRealPath(String path){
        return getByRealPath(path, false);
    }
    /**
     * With isJoinSelect false the DAO result is returned unchanged. With true, joinSelect loads
     * the search fields and the result is made to hold an entry named "status": a non-empty list
     * gets the default appended only when no entry has that name, and an empty list is replaced by
     * a new list holding just the default.
     */
    public DevUiList getByRealPath(String path, boolean isJoinSelect){
        DevUiList devUiList = crudDao.getByRealPath(path);
        if (isJoinSelect){
            joinSelect(devUiList);
            if (!ListUtils.isEmpty(devUiList.getListDevUiListSearch())){
                boolean flag =false;
                for(int i =0; i<devUiList.getListDevUiListSearch().size(); i++){
                    DevUiListSearch devUiListSearchStatus = devUiList.getListDevUiListSearch().get(i);
                    // The name comparison is exact and case-sensitive, so an entry named "Status"
                    // does not count and the default is still appended.
                    if (devUiListSearchStatus.getName().equals("status")){
                        flag = true;
                        break;
                    }
                }
                if (!flag){
                    //如果没有status状态搜索 那么则加一个
                    devUiList.getListDevUiListSearch().add(getDevUiListSearch());
                }
                // Returning here means the fallback below, which replaces the whole list, runs
                // only when ListUtils reported the list as empty.
                return devUiList;
            }
            List<DevUiListSearch> listDevUiListSearch = new ArrayList<>();
            listDevUiListSearch.add(getDevUiListSearch());
            devUiList.setListDevUiListSearch(listDevUiListSearch);
        }
        return devUiList;
    }
    /**
     * Builds a new default entry on each call, so no entry object is shared between lists; the
     * title equals the name "status" and sort is 100.
     */
    private DevUiListSearch getDevUiListSearch(){
        DevUiListSearch devUiListSearchStatus = new DevUiListSearch();
        devUiListSearchStatus.setName("status");
        devUiListSearchStatus.setStatus(0);
        devUiListSearchStatus.setConType(1);
        devUiListSearchStatus.setTitle("status");
        devUiListSearchStatus.setSort(100);
        return devUiListSearchStatus;
    }
    public void readyDataSetRequest(HttpServletRequest request, BaseController controller){
        RequestMapping requestMapping = controller.getClass().getAnnotation(RequestMapping.class);
        //获得类上的映射路径
        request.setAttribute("root_path", requestMapping.value()[0]);

        //获得方法上的映射路径
        String path = request.getServletPath();

        // A joined load, so the page sees the search fields, including the status entry.
        DevUiList devUiList = getByRealPath(path, true);

        request.setAttribute("contextPath", Global.ContextPath);

        request.setAttribute("devUiList", devUiList);
    }

    /**
     * Reloads the list by the given record's id and builds the model map that getBale passes to
     * the code-generation templates.
     */
    public Map<String,Object> readyData(DevUiList devUiList){
        DevUiList devUiListnew = getById(devUiList);
        // The form is the one whose path mirrors the list path, e.g. "/basic/sysDictData/toList"
        // becomes "/basic/sysDictData/toForm". When nothing matches, a default form of 1000 by 500
        // with formPopup 1 is used, so templates always get a form object.
        DevUiForm devUiForm =  devUiFormService.getByPath(devUiListnew.getRealPath().replace("/toList", "/toForm"),false);
        if (devUiForm==null){
            devUiForm = new DevUiForm();
            devUiForm.setFormWidth(1000);
            devUiForm.setFormHeight(500);
            devUiForm.setFormPopup(1);
        }
        // The entity is fetched by the list's entId, and then its type by the entity's typeId.
        DevEntity devEntity = new DevEntity();
        devEntity.setId(devUiListnew.getEntId());
        DevEntity devEntityNew = devEntityService.getById(devEntity);
        DevType devType = new DevType();
        devType.setId(devEntityNew.getTypeId());
        DevType devTypeNew = devTypeService.getById(devType);
        // The type's package and the entity's package are joined with a dot, e.g.
        // "com.alsavan.module.basic" and "dict" give "com.alsavan.module.basic.dict".
        String packages = devTypeNew.getPackages()+"."+devEntityNew.getPackages();
        // Example: "com.alsavan.module.basic.dict" gives resources_path "basic/dict" and pageck_path
        // "com/alsavan/module/basic/dict".
        String resources_path =  packages.replace("com.alsavan.module.","").replace(".","/");
        // The whole package as a directory path; getBale uses it to build the Java output
        // directory.
        String pageck_path =  packages.replace(".","/");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title",devEntityNew.getName());
        map.put("packge",packages);

        map.put("contextPath",Global.ContextPath);
        //最后一级名称空间
        map.put("urlNamespaces",getUrlNamespaces(devUiListnew.getId()));

        // Template folder for the pages, e.g. resources_path "basic/dict" gives
        // "/modules/basic/dict".
        map.put("htmlPath","/modules/"+resources_path);
        //查询所需的sql语句
        map.put("sql",devUiListnew.getSqls());
        //列表的配置表
        map.put("devUiList", devUiListnew);
        //表单配置
        map.put("devUiForm", devUiForm);
        //模块包路径
        map.put("resources_path", resources_path);

        map.put("pageck_path", pageck_path);

        map.put("devEntity", devEntityNew);

        return map;
    }
    public List<Map<String, Object>> findPathById(Integer id){
        return crudDao.findPathById(id);
    }

    /**
     * Reads the list by id without joins and strips "/toList", e.g. "/basic/sysDictData/toList"
     * gives "/basic/sysDictData".
     */
    public String getUrlNamespaces(Integer id){
        DevUiList devUiListResult = getById(id,false);
        return devUiListResult.getRealPath().replace("/toList","");
    }

    /**
     * Writes the generated sources under the web application's real root, in a directory named by
     * a new random UUID, so each call gets its own tree. It returns the absolute path of the zip
     * built from that tree. readyData must run first because every path and template below reads
     * from its map.
     */
    public String getBale(DevUiList devUiList, HttpServletRequest request){
        Map<String, Object> map = readyData(devUiList);
        //获得当前系统路径
        String sys_path = request.getSession().getServletContext().getRealPath("/");
        //生成路径
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");//生成32位的UUID命名。
        String outputSrc = "output";
        // HTML goes under src/main/resources/templates/modules/<resources_path> and Java under
        // src/main/java/<pageck_path>, giving a Maven-style layout inside the output folder.
        String html_path = sys_path+"/"+uuid+"/"+outputSrc+"/src/main/resources/templates/modules/"+map.get("resources_path").toString();
        String java_path = sys_path+"/"+uuid+"/"+outputSrc+"/src/main/java/"+map.get("pageck_path").toString();
        File htmlDir = new File(html_path);

        htmlDir.mkdirs();

        DevEntity devEntityNew = (DevEntity)map.get("devEntity");

        //生成列表
        String list_html = generateListFile(map);
        // Page files are named from StringUtils.uncap of the entity name plus "List.html" or
        // "Form.html", while the Java files below use the entity name unchanged.
        FileUtils.writeToFile(html_path+"/"+ StringUtils.uncap(devEntityNew.getName())+ "List.html", list_html, false);
        //生成表单
        String form_html = generateFormFile(map);
        FileUtils.writeToFile(html_path+"/"+ StringUtils.uncap(devEntityNew.getName())+ "Form.html", form_html, false);
        //生成controller
        String controller = GenerateTemplates.generateTemplates("generate-templates/", "/java/controller/Controller.java", map);
        // The controller, DAO interface, mapper XML and service are each rendered from templates
        // under generate-templates/ with the same map; the mapper XML is written into the dao
        // directory next to the DAO.
        FileUtils.writeToFile(java_path+"/controller/"+ devEntityNew.getName()+ "Controller.java", controller, false);
        //生成dao
        String dao = GenerateTemplates.generateTemplates("generate-templates/", "/java/dao/Dao.java", map);
        FileUtils.writeToFile(java_path+"/dao/"+ devEntityNew.getName()+ "Dao.java", dao, false);
        //生成daoxml
        String daoxml = GenerateTemplates.generateTemplates("generate-templates/", "/java/dao/DaoMapper.xml", map);
        FileUtils.writeToFile(java_path+"/dao/"+ devEntityNew.getName()+ "DaoMapper.xml", daoxml, false);
        //生成service
        String service = GenerateTemplates.generateTemplates("generate-templates/", "/java/service/Service.java", map);
        FileUtils.writeToFile(java_path+"/service/"+ devEntityNew.getName()+ "Service.java", service, false);
        //生成实体
        String entity = devEntityService.getEntScript(devEntityNew);
        // The entity class text comes from DevEntityService rather than from a template.
        FileUtils.writeToFile(java_path+"/entity/"+ devEntityNew.getName()+ ".java", entity, false);

        // Zips the contents of the output folder into source.zip, which sits beside that folder in
        // the UUID directory.
        FileUtils.zipFiles(sys_path+"/"+uuid+"/"+outputSrc, "*", sys_path+"/"+uuid+"/source.zip");

        return sys_path+"/"+uuid+"/source.zip";
    }
    /**
     * Returns the raw text of the list page template, read from the classpath as UTF-8. On a read
     * failure it prints the stack trace and returns an empty string, so getBale would write an
     * empty page. The stream is closed in finally, and an error on close is only printed.
     */
    public String generateListFile(Map<String, Object> map){
        Resource resource =  null;
        InputStream inputStream = null;
        try{
            resource = new ClassPathResource("templates/generate-templates/list_templates.html");
            inputStream = resource.getInputStream();
            return IOUtils.toString(inputStream, "UTF-8" );
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }finally {
            if (inputStream!=null){
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Works like generateListFile but reads the form page template, and also returns an empty
     * string on failure.
     */
    public String generateFormFile(Map<String, Object> map){
        Resource resource =  null;
        InputStream inputStream = null;
        try{
            resource = new ClassPathResource("templates/generate-templates/form_templates2.html");
            inputStream = resource.getInputStream();
            return IOUtils.toString(inputStream, "UTF-8" );
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }finally {
            if (inputStream!=null){
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Renders the default list script template with no model map.
     */
    public String getDefaultScript(){
        return  GenerateTemplates.generateTemplates("templates/","/generate-templates/script_templates_list.js", null);
    }
}
