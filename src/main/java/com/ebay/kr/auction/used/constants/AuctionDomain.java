/*
 * Holds one domain-suffix constant that starts with a dot, joined from two literals at compile
 * time.
 */
package com.ebay.kr.auction.used.constants;

public class AuctionDomain {
	public static final String suffix = "."+"shop.example";
}
