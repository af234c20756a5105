/*
 * Lists the card issuers SmilePay recognizes, with NONE as a value.
 */
package com.ebay.kr.auction.used.smilepay;

public enum CardIssuer {
	NONE, BC, SAMSUNG, HYUNDAI, SHINHAN
}
