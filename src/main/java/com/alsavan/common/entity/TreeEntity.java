/*
 * Abstract base for tree nodes. It holds each node's position: sort number, level, name, the sort
 * numbers of all levels, the codes and names of all parents, a parent reference and a child list.
 * Constants give the root code "0", the default sort number 30 and the sort number length 10; the
 * class has no behaviour of its own.
 */
package com.alsavan.common.entity;

import java.util.List;

/**
 * 包含树形结构的Entity支持类
 * @param <T>
 */
public abstract class TreeEntity<T extends TreeEntity<?>> extends DataEntity<T> {

	/**
	 * 排序号
	 */
	protected Integer treeSort;
	/**
	 * 层级编号
	 */
	protected Integer treeLevel;
	
	/**
	 * 名称
	 */
	protected String treeName_;

	/**
	 * 父级节点
	 */
	protected T parent;
	
	/**
	 * 排序编号长度
	 */
	public static final int TREE_SORTS_LENGTH = 10;
	
	/**
	 * 是否查询子节点
	 */
	@SuppressWarnings("serial")
	protected Boolean isQueryChildren;
	
	/**
	 * 所有级别的排序号
	 */
	protected String treeSorts;
	
	protected String treeLeaf;

	private static final long serialVersionUID = 1L;

	/**
	 * 所有父级编号
	 */
	protected String parentCodes;
	
	/**
	 * 根节点编号
	 */
	public static final String ROOT_CODE = "0";
	
	/**
	 * 默认排序号
	 */
	public static final int DEFAULT_TREE_SORT = 30;
	/**
	 * 所有父级编号名称
	 */
	protected String treeNames;
	
	/**
	 * 子节点列表
	 */
	protected List<T> childList;
	
}
