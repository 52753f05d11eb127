/*
 * Enumerates data-permission scopes with ids 2 for All, 1 for Area and 0 for Organ, the reverse of
 * declaration order.
 */
package com.alsavan.common.mybatis.type;

/**
 * 数据权限范围枚举类型
 * 描述：枚举...
 */
public enum PurviewType {

    /**
     * 全部
     */
    All(2),

    /**
     * 区域
     */
    Area(1),

    /**
     * 机构
     */
    Organ(0);

    // 对应枚举类型的ID
    private final int id;

    PurviewType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
