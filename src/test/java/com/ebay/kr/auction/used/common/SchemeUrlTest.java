/*
 * Checks that SchemeUrl.parseIntentUrl splits an intent-style address into a two-element array:
 * the target address and the package. An address that is not an intent URL gives null.
 */
package com.ebay.kr.auction.used.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SchemeUrlTest {

    @Test
    public void parsesAnIntentUrlIntoItsTargetAndPackage() {
        assertArrayEquals(new String[]{"zxing://scan/", "com.google.zxing.client.android"},
                SchemeUrl.parseIntentUrl("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end"));
        // without a scheme the address stays as written; "#intent" is taken too
        assertArrayEquals(new String[]{"//pay?id=1", "com.example.pay"},
                SchemeUrl.parseIntentUrl("intent://pay?id=1#intent;package=com.example.pay;S.extra;end"));
        // with no "#intent" part there is no package
        assertArrayEquals(new String[]{"//scan/", ""}, SchemeUrl.parseIntentUrl("intent://scan/"));
        // An ordinary https address is not an intent URL, so the parser returns null rather than
        // an array.
        assertNull(SchemeUrl.parseIntentUrl("https://m.shop.example/item"));
    }
}
