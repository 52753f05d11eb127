/*
 * Creates a form's two default buttons and stores them with one inherited insertBatch call. A save
 * button calls submitForm() and a close button calls Fasft.closeCurrentTab().
 */
package com.alsavan.module.dev.ui.form.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.ui.form.dao.DevUiFormFunDao;
import com.alsavan.module.dev.ui.form.entity.DevUiFormFun;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DevUiFormFunService extends CrudService<DevUiFormFunDao, DevUiFormFun> {

    /**添加保存和关闭按钮*/
    public void addAllBtn(Integer formId){
        List<DevUiFormFun> listDevUiFormFun = new ArrayList<>();

        DevUiFormFun addFun = new DevUiFormFun();
        addFun.setName("保 存");
        addFun.setIcon(146);
        addFun.setIconName("fa-check");
        addFun.setFun("submitForm();");
        addFun.setFormId(formId);
        // Save takes sort 50 and close takes sort 40. Both get status 0 and the formId passed in,
        // so they attach to that one form.
        addFun.setSort(50);
        addFun.setStatus(0);
        addFun.setColor("btn-primary");
        listDevUiFormFun.add(addFun);

        DevUiFormFun closeFun = new DevUiFormFun();
        closeFun.setName("关 闭");
        closeFun.setIcon(358);
        closeFun.setIconName("fa-reply-all");
        closeFun.setFun("Fasft.closeCurrentTab();");
        closeFun.setFormId(formId);
        closeFun.setSort(40);
        closeFun.setStatus(0);
        closeFun.setColor("btn-default");
        listDevUiFormFun.add(closeFun);

        // Nothing here checks for buttons that already exist, so calling addAllBtn twice for one
        // formId inserts a second pair.
        insertBatch(listDevUiFormFun);
    }

}
