/*
 * Serves dialog buttons. getByTypeId forwards to the mapper, and getBtnDefault builds three
 * in-memory buttons whose scripts set values, clear a tree, or return true. The default buttons
 * carry only a name and a script; no id, typeId, status or sort is set, and nothing is saved.
 */
package com.alsavan.module.dev.dialog.service;

import com.alsavan.common.service.CrudService;
import com.alsavan.module.dev.dialog.dao.SysDialogBtnDao;
import com.alsavan.module.dev.dialog.entity.SysDialogBtn;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysDialogBtnService extends CrudService<SysDialogBtnDao, SysDialogBtn> {

    public List<SysDialogBtn> getByTypeId(Integer id){
        return crudDao.getByTypeId(id);
    }

    public List<SysDialogBtn> getBtnDefault(){
        List<SysDialogBtn> list = new ArrayList<>();
        SysDialogBtn sysDialogBtn1 = new SysDialogBtn();

        // First button: tries setValues on the window of the dialog's iframe. If that throws, it
        // retries on the window inside the nested #ifream_val frame, passing the values taken from
        // bodys.
        StringBuilder sb1= new StringBuilder();
        sb1.append("\r");
        sb1.append("\ntry{");
        sb1.append("\n//引用普通的页面,页面类型不是 左树 右列表");
        sb1.append("\nlayero.find('iframe')[0].contentDocument.defaultView.setValues(bodys.context.defaultView);");
        sb1.append("\n}catch (e) {");
        sb1.append("\n//引用左树 右列表");
        sb1.append("\n$(layero.find('iframe')[0].contentDocument).find('#ifream_val')[0].contentDocument.defaultView.setValues(bodys.context.defaultView);");
        sb1.append("\n}");


        sysDialogBtn1.setName("确认");
        sysDialogBtn1.setScript( sb1.toString() );
        list.add(sysDialogBtn1);


        // Second button: gets body through layer.getChildFrame('body', index) and calls ClearTree
        // with the same direct-then-nested fallback. It ends with return false.
        StringBuilder sb2= new StringBuilder();
        sb2.append("\rvar body = layer.getChildFrame('body', index);");
        sb2.append("\ntry{");
        sb2.append("\n//引用普通的页面,页面类型不是 左树 右列表");
        sb2.append("\nlayero.find('iframe')[0].contentDocument.defaultView.ClearTree(body.context.defaultView);");
        sb2.append("\n}catch (e) {");
        sb2.append("\n//引用左树 右列表");
        sb2.append("\n$(layero.find('iframe')[0].contentDocument).find('#ifream_val')[0].contentDocument.defaultView.ClearTree(body.context.defaultView);");
        sb2.append("\n}");
        sb2.append("\nreturn false;");


        SysDialogBtn sysDialogBtn2 = new SysDialogBtn();
        sysDialogBtn2.setName("清除");
        sysDialogBtn2.setScript( sb2.toString() );
        list.add(sysDialogBtn2);


        SysDialogBtn sysDialogBtn3 = new SysDialogBtn();
        sysDialogBtn3.setName("关闭");
        // The third button's script only returns true.
        sysDialogBtn3.setScript("\nreturn true;");
        list.add(sysDialogBtn3);


        return list;
    }
}
