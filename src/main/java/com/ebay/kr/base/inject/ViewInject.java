package com.ebay.kr.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 뷰를 자동으로 삽입할 필드를 선언할 때 선언하는 어노테이션
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/**
	 * Id looked up on the activity or root view; with no match the field is left as it was.
	 */
	int viewId();
	/**
	 * Empty means no click binding; "this" means the target itself is the listener.
	 */
	String clickMethod() default "";
}
