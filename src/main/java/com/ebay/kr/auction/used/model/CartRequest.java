/*
 * Gathers what a cart submission carries: an id, an enabled flag, message and option lists, a note
 * and shipping settings.
 */
package com.ebay.kr.auction.used.model;

import java.util.ArrayList;

public class CartRequest {
    public String requestId;
    public boolean enabled;
    public ArrayList<CartMessage> messages;
    public ArrayList<CartOption> options;
    public ArrayList<CartOption> extraOptions;
    public String note;
    /** "Y" or "N" */
    public String transFeePrePaid;
    public String additionalShippingType;

    public CartRequest() {
        super();

        this.requestId = null;
        // Requests start enabled, and the three lists start empty rather than null, so callers can
        // add to them directly.
        this.enabled = true;
        this.messages = new ArrayList<>();
        this.options = new ArrayList<>();
        this.extraOptions = new ArrayList<>();
        this.note = null;
    }
}
