/*
 * Serves the list-definition endpoints under /devUiList, and every route requires role dev:list.
 * The page routes let DevUiListService or DevUiFormService prepare the request and then return a
 * shared template view. The JSON routes call DevUiListService and wrap the result with
 * renderResult, a localized message and, on writes, an Operating tag. generateFile returns a file
 * download built from a path the service supplies, and remoteExist answers with bare text.
 */
package com.alsavan.module.dev.ui.list.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.entity.DevUiList;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 列表管理 Controller
 */

@Controller
@RequestMapping("/devUiList")
public class DevUiListController extends BaseController<DevUiList> {

    /**
     * Backs every data route and also the list page preparation.
     */
    @Autowired
    private DevUiListService devUiListService;
    /**
     * Used only by toForm to prepare the shared form page.
     */
    @Autowired
    private DevUiFormService devUiFormService;

    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toList")
    public String toList(HttpServletRequest request) {
        // Passes the request and this controller to readyDataSetRequest, then returns the fixed
        // list template name.
        devUiListService.readyDataSetRequest(request,this);
        return "generate-templates/list_templates";
    }


    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toForm")
    public String toForm(Integer id,HttpServletRequest request) {
        // Same pattern with the form service and the form template.
        devUiFormService.readyDataSetRequest(request,this);
        return "generate-templates/form_templates2";
    }

    /**
     * 获取默认列表脚本
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/getDefaultListScript")
    @ResponseBody
    public String getDefaultListScript() {
        // Takes no input; the service supplies the script text, which is returned as the data.
        String script = devUiListService.getDefaultScript();
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),script);
    }

    /**
     * 生成源码压缩包并下载
     * @param devUiList
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/generateFile")
    public ResponseEntity<byte[]> generateFile(DevUiList devUiList, HttpServletRequest request, HttpServletResponse response) {
        // getBale receives the submitted list definition and the request and returns a file path.
        // That whole file is read into memory below and sent as the body, so a missing or
        // unreadable path ends in the catch branch.
        String filePath = devUiListService.getBale(devUiList,request);
        HttpHeaders headers = new HttpHeaders();
        File file = new File(filePath);
        headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        // The octet-stream type plus an attachment disposition makes browsers save the body as
        // source.zip, whatever the file on disk is called.
        headers.setContentDispositionFormData("attachment", "source.zip");
        try {
            // A successful read replies with status 201 and the raw bytes.
            return new ResponseEntity<byte[]>(FileUtils.readFileToByteArray(file),headers, HttpStatus.CREATED);
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the stack trace is printed and the client gets status 500 without
            // an archive.
            return new ResponseEntity<byte[]>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * 列表数据查询
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String,Object> map){
        // The filter map holds every request parameter as sent.
        List<Map<String,Object>> listDevUiList = devUiListService.findList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),listDevUiList);
    }

    /**
     * 列表数据查询(分页)
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String,Object> map){
        // Rows and total come from one service method. This call passes (true,false) and returns
        // only the page rows, and findPageTotal passes (false,true) and returns only the count.
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListService.findPageList(map,true,false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getList());
    }

    /**
     * 列表数据查询(分页)
     * @param map
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String,Object> map){
        PageInfo<List<Map<String,Object>>> pageInfo = devUiListService.findPageList(map,false,true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),pageInfo.getTotal());
    }

    /**
     * 查询URL命名空间
     * @param id
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/getUrlNamespaces")
    @ResponseBody
    public String getUrlNamespaces(Integer id){
        // id goes straight to the service, and whatever it returns becomes the data.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListService.getUrlNamespaces(id));
    }

    /**
     * 根据ID查询路径
     * @param id
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/findPathById")
    @ResponseBody
    public String findPathById(Integer id){
        // Same pass-through as getUrlNamespaces, with findPathById as the service call.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListService.findPathById(id));
    }

    /**
     * 根据主键ID查询一条或多条数据(多条数据不获取删除数据)
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/getById")
    @ResponseBody
    public String getById(String id){
        DevUiList devUiList = new DevUiList();
        // A comma in id selects the multi-record path. For example, "12" parses to 12 for one
        // record, while "12,14" is passed as the raw string to getByIds. id must be non-null and,
        // without a comma, must parse as an int, or parseInt throws.
        if(id.indexOf(",")==-1){
            devUiList.setId(Integer.parseInt(id));
            DevUiList devUiListResult =  devUiListService.getById(devUiList);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListResult);
        }else{
            // Status 0 on the probe object is the filter the multi-record lookup receives.
            devUiList.setStatus(0);
            List<DevUiList> devUiListResult =  devUiListService.getByIds(id,devUiList);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"),devUiListResult);
        }
    }

    /**
     * 复制列表方案
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/copy")
    @ResponseBody
    public String copy(Integer id){
        // The service does the copying and returns a DevUiList, which is echoed with the Add tag
        // just as a fresh insert in save would be.
        DevUiList devUiList = devUiListService.copyDevUiList(id);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_copySuccess_tip"),devUiList,Operating.Add);
    }


    /**
     * 保存DevUiList
     * @param devUiList
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/save")
    @ResponseBody
    public String save(DevUiList devUiList){
        // A null id means insert and tag Add; otherwise it means update by id and tag Update. The
        // submitted object is echoed back in both cases.
        if (devUiList.getId()==null){
            devUiListService.insert(devUiList);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"),devUiList,Operating.Add);
        }else{
            devUiListService.updateById(devUiList);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"),devUiList,Operating.Update);
        }
    }

    /**
     * 切换状态
     * */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/toggleStatus")
    @ResponseBody
    public String toggleStatus(DevUiList devUiList){
        // The reply carries only the message and the Update tag, with no data.
        devUiListService.toggleStatus(devUiList);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"),Operating.Update);
    }

    /**
     * 删除DevUiList
     * @param devUiList
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/deleteById")
    @ResponseBody
    public String deleteById(DevUiList devUiList){
        devUiListService.deleteById(devUiList);
        // The reply carries null data and the Delete tag.
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"),null,Operating.Delete);
    }


    /**
     * 远程验证数值是否存在
     * @param devUiList
     * @return
     */
    @PreAuthorize("hasRole('dev:list')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(DevUiList devUiList,@RequestParam("fidname") String name){
        // The field to check is named by the fidname request parameter. The answer is the plain
        // text true or false, not a renderResult envelope.
        boolean flag = devUiListService.remoteExist(devUiList,name);
        if(flag){
            return "true";
        }
        return "false";
    }
}
