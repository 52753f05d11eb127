/*
 * Enumerates database column types, each with an id from 1 to 24 assigned in declaration order, so
 * id is always ordinal() plus one.
 */
package com.alsavan.common.mybatis.type;

/**
 * 数据库字段类型
 * 描述：枚举...
 */
public enum DbType {

    TINYINT(1),

    SMALLINT(2),

    INTEGER(3),

    BIGINT(4),

    FLOAT(5),

    REAL(6),

    DOUBLE(7),

    DECIMAL(8),

    CHAR(9),

    VARCHAR(10),

    LONGVARCHAR(11),

    DATE(12),

    TIME(13),

    TIMESTAMP(14),

    BINARY(15),

    VARBINARY(16),

    LONGVARBINARY(17),

    BLOB(18),

    CLOB(19),

    BOOLEAN(20),

    NVARCHAR(21),

    NCHAR(22),

    NCLOB(23),

    NULL(24);

    // 对应枚举类型的ID
    private final int id;

    /**
     * Only the id is stored; the type name comes from the constant itself.
     */
    DbType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
