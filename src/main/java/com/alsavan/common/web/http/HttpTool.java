/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.alsavan.common.web.http;

public class HttpTool {

}
