/*
 * Holds one default-configured Jackson mapper and a static toJson that turns serialization
 * failures into IllegalArgumentException.
 */
package com.alsavan.common.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson转换JSON（遵循实体上的@JsonIgnore）
 */
public class JsonMapper extends ObjectMapper {

	private static final long serialVersionUID = 1L;

	/**
	 * A configured ObjectMapper is thread-safe, so this one instance serves every caller.
	 */
	private static final JsonMapper INSTANCE = new JsonMapper();

	public static String toJson(Object object) {
		try {
			return INSTANCE.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
