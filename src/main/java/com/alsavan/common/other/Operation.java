/*
 * A binary int operation, usable as a lambda such as (a, b) -> a + b.
 */
package com.alsavan.common.other;

/**
 * 两个整数的运算
 */
@FunctionalInterface
public interface Operation {
	int operation(int a, int b);
}
