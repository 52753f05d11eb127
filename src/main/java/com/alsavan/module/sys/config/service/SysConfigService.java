/*
 * Pushes system configuration rows into static fields of Global by reflection. reloadGlobal()
 * fetches configs through findListByT and hands each one to reloadGlobal(SysConfig), which finds
 * the Global field named by the trimmed code and converts the text value to that field's type. A
 * failure on one config is printed and skipped, so the remaining rows still load. printMyFile does
 * not touch configuration; it echoes a local file to standard output.
 */
package com.alsavan.module.sys.config.service;

import com.alsavan.common.config.Global;
import com.alsavan.common.service.CrudService;
import com.alsavan.module.sys.config.dao.SysConfigDao;
import com.alsavan.module.sys.config.entity.SysConfig;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysConfigService extends CrudService<SysConfigDao, SysConfig> {

    public void reloadGlobal(SysConfig sysConfig) {
        // A null config or a blank code returns without touching Global, and the code is trimmed,
        // so " maxSize " looks up the field maxSize.
        if (sysConfig == null) return;
        String configCode = sysConfig.getCode();
        if (configCode == null || configCode.trim().length() == 0) return;

        String value = sysConfig.getVals();
        configCode = configCode.trim();

        try {
            // getDeclaredField throws NoSuchFieldException when Global has no field with exactly
            // that name; the catch below only prints it.
            Field field = Global.class.getDeclaredField(configCode);
            Class fieldType = field.getType();
            //不支持带有修饰符的
            if (fieldType.isAssignableFrom(String.class)) {
                // The Global.class argument is ignored for a static field, so this works on static
                // fields; isAssignableFrom(String.class) also matches fields declared as Object or
                // CharSequence.
                field.set(Global.class, value);
            } else if (fieldType.isAssignableFrom(Boolean.class)) {
                if (value != null && value.trim().length() != 0) {
                    // Any non-blank text other than "true" (case and spaces ignored) parses to false. Blank
                    // or null leaves the field null.
                    field.set(Global.class, Boolean.parseBoolean(value.trim()));
                } else {
                    field.set(Global.class, null);
                }
            } else if (fieldType.isAssignableFrom(Integer.class)) {
                if (value != null && value.trim().length() != 0) {
                    // A blank value sets 0 here, whereas the Boolean branch sets null; text such
                    // as "abc" throws NumberFormatException, which is caught below and leaves the
                    // field as it was.
                    field.set(Global.class, Integer.parseInt(value.trim()));
                } else {
                    field.set(Global.class, 0);
                }
            } else if (fieldType.isAssignableFrom(Long.class)) {
                if (value != null && value.trim().length() != 0) {
                    field.set(Global.class, Long.parseLong(value.trim()));
                } else {
                    field.set(Global.class, 0L);
                }
            } else if (fieldType.isAssignableFrom(Double.class)) {
                if (value != null && value.trim().length() != 0) {
                    field.set(Global.class, Double.parseDouble(value));
                } else {
                    field.set(Global.class, 0.0);
                }
            } else {
                // Primitive fields such as int end up here, because int.class is not assignable
                // from Integer.class.
                throw new RuntimeException("不支持的系统配置类型");
            }
        } catch (Exception e) {
            System.out.println("加载" + configCode + "配置数据失败:" + e.getMessage());
        }
    }


    public void reloadGlobal() {
        SysConfig temp = new SysConfig();
        // Only configs matching this status-0 probe are loaded.
        temp.setStatus(0);
        List<SysConfig> configList = this.findListByT(temp);
        // Rows are applied in list order, so if two rows share a code, the later one wins.
        for (SysConfig sysConfig : configList) {
            this.reloadGlobal(sysConfig);
        }
    }

    public void printMyFile() {
        try(FileInputStream myInput = new FileInputStream("myfile.txt")){
            // Bytes are read one at a time and cast to char, so a multi-byte character prints as
            // several Latin-1 characters; the relative path resolves against the working
            // directory.
            for (int data = myInput.read(); data != -1; data = myInput.read()) {
                System.out.print((char) data);
            }
        } catch (Exception e) {
            System.out.println("读取myfile.txt失败:" + e.getMessage());
        }
    }

}
