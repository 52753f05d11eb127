package com.alsavan.module.sys.basic.dict.vo;

import java.io.Serializable;

/**
 * 下拉框/格式化用的字典数据
 *
 * id holds the dictionary value (vals) and vid the row id, the id/text pair the front end expects.
 */
public class ComboDictDataVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 字典值（sys_dict_value.vals）
     */
    private String id;

    /**
     * 字典值主键（sys_dict_value.id）
     */
    private Integer vid;

    /**
     * 所属树节点主键标识
     */
    private Integer pid;

    /**
     * 显示文本
     */
    private String text;

    /**
     * 字典值（sys_dict_value.vals）
     */
    public String getId() {
        // Jackson names the JSON property after this getter, so renaming it breaks the id/text
        // pair the front end reads.
        return id;
    }

    /**
     * 字典值主键（sys_dict_value.id）
     */
    public Integer getVid() {
        return vid;
    }

    /**
     * 所属树节点主键标识
     */
    public Integer getPid() {
        return pid;
    }

    /**
     * 显示文本
     */
    public String getText() {
        // Serialized as "text", the second half of the id/text pair.
        return text;
    }

    /**
     * 字典值（sys_dict_value.vals）
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * 字典值主键（sys_dict_value.id）
     */
    public void setVid(final Integer vid) {
        this.vid = vid;
    }

    /**
     * 所属树节点主键标识
     */
    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    /**
     * 显示文本
     */
    public void setText(final String text) {
        this.text = text;
    }
}
