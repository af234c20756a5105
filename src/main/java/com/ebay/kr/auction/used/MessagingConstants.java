/*
 * Builds the C2D_MESSAGE permission name as the application id followed by
 * ".permission.C2D_MESSAGE".
 */
package com.ebay.kr.auction.used;

public final class MessagingConstants {
	public static final class Permissions {
        public static final String C2D_MESSAGE_PERMISSION = BuildConfig.APPLICATION_ID + ".permission"
                + '.' + "C2D_MESSAGE";
    }
}
