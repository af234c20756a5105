/*
 * Pairs an integer event code with an optional payload object.
 */
package com.ebay.kr.auction.used.cache;

public class EventMessage {
	public int code;
	public Object data;

	public EventMessage() {
		super();
	}
	public EventMessage(int code, Object data) {
		super();
		this.code = code;
		this.data = data;
	}
}
