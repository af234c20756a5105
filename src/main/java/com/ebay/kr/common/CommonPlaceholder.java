package com.ebay.kr.common;

/**
 * Dummy placeholder class
 */
public class CommonPlaceholder {
    public CommonPlaceholder() {
    }
}
