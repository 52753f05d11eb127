/*
 * Null-tolerant emptiness checks and order-keeping de-duplication for lists.
 */
package com.alsavan.common.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils {

	/**
	 * null或没有元素
	 */
	public static boolean isEmpty(Collection<?> coll) {
		return coll == null || coll.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> coll) {
		return !isEmpty(coll);
	}

	/**
	 * 去重，保留首次出现的顺序
	 */
	public static List<String> removeRepeat(List<String> list) {
		// The LinkedHashSet keeps the first copy of each element in its original position, e.g.
		// [b, a, b, c] becomes [b, a, c], returned as a new list.
		return new ArrayList<>(new LinkedHashSet<>(list));
	}

	public static List<Integer> removeRepeatInteger(List<Integer> list) {
		return new ArrayList<>(new LinkedHashSet<>(list));
	}
}
