/*
 * Names the analytics event types (launch, install, scroll, view, click) and the launch path,
 * launch source and fallback page path as string constants for code that logs events.
 */
package com.ebay.kr.auction.used.constants;

public class AnalyticsEvents {
    public static final String launchEvent = "launch";
    public static final String installEvent = "install";
    public static final String scrollEvent = "scroll";
    public static final String viewEvent = "view";
    public static final String clickEvent = "click";
    public static final String launchPath = "/launch";
    public static final String launchSource = "launch";
    public static final String unknownPagePath = "/page/unknown";
}
