package com.alsavan.common.generate;

/**
 * Holds no members.
 */
public class ToFormHtml {
}
