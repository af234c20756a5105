/*
 * Declares an empty public class with no fields or methods.
 */
package com.ebay.kr.auction.used;

public class PlaceholderHolder {
}
