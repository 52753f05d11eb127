/*
 * Lists how linked child rows are handled on insert; ids run 2, 1, 0 in declaration order, with
 * Not_Operate as 0.
 */
package com.alsavan.common.mybatis.type;

/**
 * 新增、修改、删除时关联子表操作类型枚举类型
 * 描述：枚举...
 */
public enum JoinInsertType {

    /**
     * 只新增
     */
    JustInsert(2),

    /**
     * 先删除、后新增
     */
    Delete_Insert(1),

    /**
     * 不操作
     */
    Not_Operate(0);

    // 对应枚举类型的ID
    private final int id;

    JoinInsertType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
