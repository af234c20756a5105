/*
 * Holds one shared default value, zero, as a public constant.
 */
package com.ebay.kr.auction.used;

public class DefaultValues {
	public static final int DEFAULT_VALUE = 0;
}
