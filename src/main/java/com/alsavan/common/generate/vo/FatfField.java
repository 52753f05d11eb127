/*
 * Pairs a reflected Field with a separate name string, each set and read through plain accessors.
 */
package com.alsavan.common.generate.vo;

import java.lang.reflect.Field;

public class FatfField {
private Field fields;
private String name;
public Field getFields() {
	return fields;
}
public String getName() {
	return name;
}
public void setFields(Field fields) {
	this.fields = fields;
}
public void setName(String name) {
	this.name = name;
}

}
