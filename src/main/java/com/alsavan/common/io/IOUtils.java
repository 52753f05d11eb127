package com.alsavan.common.io;

/**
 * IO工具类
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
