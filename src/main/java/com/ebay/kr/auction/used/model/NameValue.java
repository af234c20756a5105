/*
 * Plain pair of name and value strings, both null until set; FilterOptionList turns these into
 * FilterItem objects.
 */
package com.ebay.kr.auction.used.model;

public class NameValue {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
