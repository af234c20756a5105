/*
 * Checked exception carrying a message and optional cause, handed to listeners through
 * dispatchError.
 */
package com.ebay.kr.montelena;

public class MontelenaException extends Exception {

    public MontelenaException(String message) {
        super(message);
    }


    public MontelenaException(String message, Throwable cause) {
        super(message, cause);
    }
}
