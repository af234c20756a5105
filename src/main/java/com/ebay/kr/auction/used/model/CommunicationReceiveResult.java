/*
 * Bare success flag and message, both left at Java defaults until assigned.
 */
package com.ebay.kr.auction.used.model;

public class CommunicationReceiveResult {
    public boolean success;
    public String message;
}
