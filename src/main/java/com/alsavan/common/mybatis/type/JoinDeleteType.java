/*
 * Lists how linked child rows are handled on delete; ids descend 2, 1, 0 against declaration
 * order, so id differs from ordinal().
 */
package com.alsavan.common.mybatis.type;

/**
 * 新增、修改、删除时关联子表操作类型枚举类型
 * 描述：枚举...
 */
public enum JoinDeleteType {

    /**
     * 删除父类
     */
    Delete_Parent(2),

    /**
     * 删除父类及关联子类
     */
    Delete_Parent_Child(1),


    /**
     * 只删除父类
     */
    Not_Operate(0);

    // 对应枚举类型的ID
    private final int id;

    JoinDeleteType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
