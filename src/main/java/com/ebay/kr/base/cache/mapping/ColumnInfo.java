/*
 * Mapping data for one annotated field: column name, Java type name, SQL type and key flags.
 */
package com.ebay.kr.base.cache.mapping;

import java.lang.reflect.Field;

public class ColumnInfo {

	public String name;
	public String type;
	public String sqlType;
	public boolean primaryKey;
	public boolean autoIncrement;
	public Field field;

}
