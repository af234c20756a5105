/*
 * Holds two strings, first and second, both null until assigned.
 */
package com.ebay.kr.auction.used.model;

public class MemberInfo2 {
    public String first;
    public String second;

    public MemberInfo2() {
        super();

        this.first = null;
        this.second = null;
    }
}
