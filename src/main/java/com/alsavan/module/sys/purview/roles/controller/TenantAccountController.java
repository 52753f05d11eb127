/*
 * Manages tenant administrator accounts, those of account type 1, with a Spring Security role
 * check on every endpoint. Authorization comes in layers: the @PreAuthorize role first, then for
 * some endpoints the caller's own account type read from SpringSecurity, and for operations on an
 * existing account AccountService.canOperating on the target id. Creating an account also requires
 * a type-2 caller, while listing accepts any caller whose type is at least 1. Queries and writes
 * are delegated to AccountService, and responses are built by the inherited renderResult with
 * translated messages. A separate endpoint stores uploaded user image files under random UUID
 * names.
 */
package com.alsavan.module.sys.purview.roles.controller;

import com.alsavan.common.config.Global;
import com.alsavan.common.config.Operating;
import com.alsavan.common.controller.BaseController;
import com.alsavan.common.spring_security.SpringSecurity;
import com.alsavan.module.dev.i18n.service.DevI18nTool;
import com.alsavan.module.dev.ui.form.service.DevUiFormService;
import com.alsavan.module.dev.ui.list.service.DevUiListService;
import com.alsavan.module.sys.organ.user.entity.Account;
import com.alsavan.module.sys.organ.user.service.AccountService;
import com.alsavan.module.sys.organ.user.vo.AlsaVanUser;
import com.alsavan.module.sys.purview.data.service.DataPurviewServiceCustomize;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.util.ResourceUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 租户管理员
 *
 */
@Controller
@RequestMapping(value = "/organ/tenantAccount")
public class TenantAccountController extends BaseController<Account> {

    @Autowired
    private AccountService accountService;

    @Autowired
    private DevUiListService devUiListService;

    @Autowired
    private DevUiFormService devUiFormService;

    /**
     * Root directory for uploads. When it is an empty string, files go to the classpath
     * static/uploadFile/user directory instead.
     */
    @Value("${server.upload.root-path}")
    public  String server_upload_root_path;//文件上传路径
    /**
     * Plain default password that resetPassword hashes with BCrypt and stores.
     */
    @Value("${system.default.password}")
    public String system_default_password;

    /**
     * 用户图像上传
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Update') ")
    @RequestMapping("userUpload")
    @ResponseBody
    public String springUpload(HttpServletRequest request) throws IllegalStateException, IOException {
        // Rebuilt for every file: reset to the root, then the generated name is appended.
        String path="";//文件上传路径

        List<String> fileList = new ArrayList<>();
        //将当前上下文初始化给 CommonsMutipartResolver （多部分解析器）
        CommonsMultipartResolver multipartResolver=new CommonsMultipartResolver(request.getSession().getServletContext());
        //检查form中是否有enctype="multipart/form-data"
        if(multipartResolver.isMultipart(request))
        {
            //将request变成多部分request
            MultipartHttpServletRequest multiRequest=(MultipartHttpServletRequest)request;
            //获取multiRequest 中所有的文件名
            Iterator iter=multiRequest.getFileNames();
            // Each file field is saved under a new name. A non-multipart request skips this loop
            // and still answers success with an empty list.
            while(iter.hasNext())
            {
                //一次遍历所有文件
                MultipartFile file=multiRequest.getFile(iter.next().toString());
                if(file!=null)
                {
                    if(server_upload_root_path.equals("")){
                        File templates = ResourceUtils.getFile("classpath:static/uploadFile");
                        path = templates.getPath()+"/user";
                    }else{
                        path=server_upload_root_path;
                    }
                    String filename=file.getOriginalFilename();
                    String fileUUIDname=UUID.randomUUID().toString();
                    // For example, an upload named logo.jpg yields /<uuid>.jpg, and a file without
                    // an extension yields /<uuid>. Only this name, not the directory, is returned
                    // to the client.
                    String prefix=FilenameUtils.getExtension(filename);
                    String NewFileName = "/"+fileUUIDname+(prefix.isEmpty() ? "" : "." + prefix);
                    path = path + NewFileName;
                    fileList.add(NewFileName);
                    //上传
                    file.transferTo(new File(path));
                }
            }
        }
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_uploadSuccess_tip"), fileList);
    }

    @PreAuthorize("hasRole('organ:tenantAccount:Update') ")
    @RequestMapping("/resetPassword")
    @ResponseBody
    public String resetPassword(Account account) {
        if (!accountService.canOperating(account.getId())) {
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        // A fresh BCrypt encoder salts each hash, so repeated resets store different hashes of the
        // same default password.
        BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
        accountService.updatePassword(account.getId(), passwordEncoder.encode(system_default_password));
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_resetSuccess_tip"));
    }

    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/toList")
    public String toList(HttpServletRequest request) {
        // Fills the request for the generic list template before its view name is returned.
        devUiListService.readyDataSetRequest(request, this);
        return "generate-templates/list_templates";
    }

    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/toForm")
    public String toForm(Integer id,HttpServletRequest request) {
        // The generic form template receives its request data from devUiFormService, with this
        // controller as context.
        devUiFormService.readyDataSetRequest(request, this);
        return "generate-templates/form_templates2";
    }

    /**
     * 获取帐号列表
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/findList")
    @ResponseBody
    public String findList(@RequestParam Map<String, Object> map) {
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        // Unboxing the account type into an int throws NullPointerException if it is null. A type
        // of 0 is refused, while 1 or 2 continues.
        int accountType =alsaVanUser.getAccount().getAccountType();
        if(accountType<1){
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        List<Map<String, Object>> listAccount = accountService.findTenantList(map);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), listAccount);
    }

    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/findPageList")
    @ResponseBody
    public String findPageList(@RequestParam Map<String, Object> map) {
        AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
        int accountType =alsaVanUser.getAccount().getAccountType();
        if(accountType<1){
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        // Same service call as findPageTotal but with the flags reversed. This endpoint returns
        // only the rows of the PageInfo.
        PageInfo<List<Map<String, Object>>> pageInfo = accountService.findTenantPageList(map,true,false);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getList());
    }
    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/findPageTotal")
    @ResponseBody
    public String findPageTotal(@RequestParam Map<String, Object> map) {
        // Unlike findList and findPageList, no account-type test precedes this call, so only the
        // Select role applies.
        PageInfo<List<Map<String, Object>>> pageInfo = accountService.findTenantPageList(map,false,true);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), pageInfo.getTotal());
    }

    /**
     * 获取账号详细信息
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping(value = "/getById")
    @ResponseBody
    public String getById(String id) {
        Account account = new Account();
        // An id with no comma is a single lookup, and any comma switches to the batch lookup
        // below: for example, 5 versus 5,7,9. A null id throws NullPointerException at indexOf.
        if (id.indexOf(",") == -1) {
            // parseInt throws NumberFormatException on non-numeric text before the permission
            // check.
            account.setId(Integer.parseInt(id));
            if (!accountService.canOperating(account.getId())) {
                return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
            }
            Account accountResult = accountService.getById(account);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), accountResult);
        } else {
            // Status 0 is sent to getByIds as an extra criterion alongside the comma-separated id
            // string.
            account.setStatus(0);
            List<Account> accountResult = accountService.getByIds(id,account);
            // The whole batch is refused if canOperating fails for any one returned account, so no
            // partial list is sent.
            for (Account accountOne : accountResult) {
                if (!accountService.canOperating(accountOne.getId())) {
                    return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
                }
            }
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_findSuccess_tip"), accountResult);
        }
    }

    /**
     * 增加/修改账号信息
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Update') or hasRole('organ:tenantAccount:Add') ")
    @RequestMapping(value = "/save")
    @ResponseBody
    public String save(Account account) {

        // A missing type defaults to 1, and an explicit type other than 1 is refused, so only
        // tenant-type accounts pass through this endpoint.
        if (account.getAccountType() == null) {//添加默认为租户。
            account.setAccountType(1);
        } else if (account.getAccountType() != 1) {
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        // Job and organization are cleared for inserts and updates alike. A null user here throws
        // NullPointerException.
        account.getUser().setJobId(null);
        account.getUser().setOrganId(null);
        if (account.getId() == null) {//新增
            // Only a caller whose own account type is 2 may create a tenant account. Other callers
            // can still update existing accounts if canOperating allows.
            AlsaVanUser alsaVanUser = SpringSecurity.getSessionUserDetails();
            int accountType =alsaVanUser.getAccount().getAccountType();
            if(accountType != 2){
                return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
            }
            accountService.insert(account);
            return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_addSuccess_tip"), account, Operating.Add);
        }
        // Updates are limited to accounts the current user may operate on.
        if (!accountService.canOperating(account.getId())) {
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }// 修改
        accountService.updateById(account);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_editSuccess_tip"), account, Operating.Update);
    }

    /**
     * 冻结和启用账号
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Status')")
    @RequestMapping(value = "/toggleStatus")
    @ResponseBody
    public String toggleStatus(Account account) {
        if (!accountService.canOperating(account.getId())) {
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        // AccountService decides the new status from the bound account.
        accountService.toggleStatus(account);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_updateStatusSuccess_tip"), Operating.Update);
    }

    /**
     * 删除账号信息
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Delete')")
    @RequestMapping(value = "/deleteById")
    @ResponseBody
    public String deleteById(Account account) {
        // Delete needs both the Delete role and canOperating on the target id.
        if (!accountService.canOperating(account.getId())) {
            return renderResult(Global.FALSE, DataPurviewServiceCustomize.DataPurviewTip);
        }
        accountService.deleteById(account);
        return renderResult(Global.TRUE, DevI18nTool.getByValues("sys_message_delSuccess_tip"), null, Operating.Delete);
    }

    /**
     * jQuery remote()验证是否存在
     */
    @PreAuthorize("hasRole('organ:tenantAccount:Select')")
    @RequestMapping("/remoteExist")
    @ResponseBody
    public String remoteExist(Account account, @RequestParam("fidname") String name) {
        // fidname names the field whose value in the bound account is checked for existence.
        boolean flag = accountService.remoteExist(account, name);
        if (flag) {
            // Literal true or false text, as jQuery validation's remote rule expects.
            return "true";
        } else {
            return "false";
        }
    }
}
