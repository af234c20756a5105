/*
 * Unchecked root exception for the app; each of its four constructors passes message and cause
 * straight to RuntimeException, so throwers need no throws clause.
 */
package com.ebay.kr.base;

/**
 * 애플리케이션에서 사용할 최상위 Exception
 */
public class BaseException extends RuntimeException {

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}
}
