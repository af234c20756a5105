/*
 * Holds fixed keys shared by the tracking code: the view tag ids under which TrackerFactory stores
 * page and area data on a view, and the event names used when events are dispatched directly.
 */
package com.ebay.kr.montelena;

import com.ebay.kr.auction.used.R;

public class MontelenaConstants {
    public static final String version = "a1.0";

    public static class TagKeys {
        public static final int pageIdTag = R.id.view_tag_page_id;
        public static final int pageParamsTag = R.id.view_tag_page_params;
        public static final int areaIdTag = R.id.view_tag_area_id;
        public static final int areaParamsTag = R.id.view_tag_area_params;
        public static final int trackingPolicyTag = R.id.view_tag_tracking_policy;
    }

    public static class EventName {
        public static final String pageViewEvent = "pageView";
        public static final String areaClickEvent = "areaClick";
    }
}
