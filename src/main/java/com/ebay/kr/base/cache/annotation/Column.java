/*
 * Runtime annotation that maps an entity field to a table column named by name; autoIncrement
 * takes effect only on a primaryKey column.
 */
package com.ebay.kr.base.cache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Column {

    String name();

    boolean primaryKey() default false;

    boolean autoIncrement() default false;

}
