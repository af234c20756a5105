package com.ebay.kr.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 뷰 이벤트를 자동으로 삽입할 메소드를 선언할 때 선언하는 어노테이션
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * -1 means not set, so viewIds is used instead.
	 */
	int viewId() default -1;
	int[] viewIds() default {};
}
