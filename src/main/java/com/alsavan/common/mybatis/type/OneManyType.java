/*
 * Relation modes that an entity's one-to-many mapping can declare.
 */
package com.alsavan.common.mybatis.type;

/**
 * 一对多关系类型：OneToMany_Tree 修改时先删除从表再重新插入
 */
public enum OneManyType {
	Null, OneToMany_Tree
}
