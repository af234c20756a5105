/*
 * Mutable holder for one cart line's option name and value, cart number and error message.
 */
package com.ebay.kr.auction.used.model;

public class CartItem {
    public String optionName;
    public String optionValue;
    public String cartNo;
    public String errorMessage;

    public CartItem() {
        super();

        this.optionName = null;
        this.optionValue = null;
    }
}
