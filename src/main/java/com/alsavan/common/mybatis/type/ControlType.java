/*
 * Enumerates form control kinds; each constant pairs an id with a name string equal to its own
 * identifier, and callers match mapping type strings against getName(), as OneToMany_Tree_Service
 * does for OneToMany_Tree.
 */
package com.alsavan.common.mybatis.type;

/**
 * 控件类型
 * 描述：枚举...
 */
public enum ControlType {

    /**
     * 无
     */
    Null(0, "Null"),

    /**
     * 隐藏域
     */
    Hidden(1, "Hidden"),

    /**
     * 文本域
     */
    TextBox(2, "TextBox"),

    /**
     * 多行文本域
     */
    MultiTextBox(3, "MultiTextBox"),

    /**
     * 单选下拉
     */
    Select(4, "Select"),

    /**
     * 多选下拉
     */
    MultiSelect(5, "MultiSelect"),

    /**
     * 时间控件
     */
    DateTime(6, "DateTime"),

    /**
     * 上传文件
     */
    UploadFile(7, "UploadFile"),

    /**
     * 弹出框
     */
    Dialog(8, "Dialog"),

    /**
     * 密码框
     */
    Password(9, "Password"),

    /**
     * 一对多树
     */
    OneToMany_Tree(10, "OneToMany_Tree"),

    /**
     * 单选框
     */
    Radio(11, "Radio"),

    /**
     * 多选框
     */
    Checkbox(12, "Checkbox"),

    /**
     * 树选择
     */
    Tree(13, "Tree");

    // 对应枚举类型的ID
    private final int id;

    // 对应枚举类型的名字
    private final String name;

    /**
     * Ids run 0 to 13 in declaration order, so for every constant id equals ordinal().
     */
    ControlType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Gives the same text as name() for every constant, since each one is passed its own
     * identifier.
     */
    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * 空实现，不做任何处理
     *
     * @param id
     */
    public void valueOf(int id) {

    }
}
