/*
 * Marks a field for StateSaver: key names its entry, and storage picks the Bundle for the default
 * bundle value or the app object store for any other value.
 */
package com.ebay.kr.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 값을 자동으로 저장, 복원할 필드를 선언할 때 사용하는 어노테이션
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SavedState {

    public static final String STORAGE_BUNDLE = "bundle";

    public static final String STORAGE_MEMORY = "memory";

    String key();

    String storage() default STORAGE_BUNDLE;
}
