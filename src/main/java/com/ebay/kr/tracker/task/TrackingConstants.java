/*
 * String constants for tracking, plus fluent builders that turn collected fields into a
 * TrackingTask. Settings land in the BaseBuilder fields (the request builder adds three of its
 * own), and build() copies only the subset it needs: the page view, event and custom builders wrap
 * a TrackingUrl in a TrackingRequest, the request builder makes a CookieRequestTask, and the item
 * click builder makes a GetRequestTask. Fields are read only when build() runs, so setter order
 * matters only where one setter checks or overwrites another's field.
 */
package com.ebay.kr.tracker.task;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.ebay.kr.tracker2.TrackerConfig;
import com.ebay.kr.tracker.task.TrackingRequest.TrackingUrl;

import org.json.JSONObject;

public class TrackingConstants {

    // HTTP 메소드
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    // Tracking Type
    public static final String TYPE_PAGE_VIEW = "UTS_PV";
    public static final String TYPE_EVENT = "UTS_EVENT";
    public static final String TYPE_CUSTOM = "UTS_CUSTOM";

    // event
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_VIEW = "view";


    public static final String PARAM_DATA = "data";

    public static final String CATEGORY_UTILITY = "utility";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_ITEM = "item";


    /**
     * config may stay null; for builders that produce a TrackingRequest, it is filled in later
     * from the Tracker session.
     */
    public abstract static class BaseBuilder {

        protected TrackerConfig config;
        protected String type;
        protected String method = METHOD_GET;

        protected String path;
        protected String referrer;
        protected String action;
        protected String itemCode;
        protected String actionType;
        protected String actionValue;

        protected ResponseCallback sender;
        protected boolean async = false;

        /**
         * Created on the first addParam call. Only ItemClickBuilder reads it, passing it on as
         * request headers, so there it stays null when no param was added.
         */
        protected Map<String, String> params = null;

        public BaseBuilder() {
            config = null;
        }

        public BaseBuilder(TrackerConfig config) {
            this.config = config;
        }

        public BaseBuilder setType(String value) {
            this.type = value;
            return this;
        }

        public BaseBuilder setPath(String value) {
            this.path = value;
            return this;
        }

        public BaseBuilder setReferrer(String value) {
            this.referrer = value;
            return this;
        }

        public BaseBuilder setAction(String value) {
            this.action = value;
            return this;
        }

        public BaseBuilder setItemCode(String value) {
            this.itemCode = value;
            return this;
        }

        public BaseBuilder setActionType(String value) {
            this.actionType = value;
            return this;
        }

        public BaseBuilder setActionValue(String value) {
            this.actionValue = value;
            return this;
        }

        /**
         * Serialises the map to JSON text as the action value, replacing any earlier
         * setActionValue or parseArea result; for example, a map {k=v} becomes {"k":"v"}.
         */
        public BaseBuilder setValues(Map<String, String> values) {
            // Map을 JSON 객체 문자열로 셋팅함.
            this.actionValue = new JSONObject(values).toString();
            return this;
        }

        public BaseBuilder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public BaseBuilder setSender(ResponseCallback sender) {
            this.sender = sender;
            return this;
        }

        /**
         * itemCode and actionType are taken from the JSON only while they are still empty, so
         * values set earlier win, but actionValue is overwritten, with Parameter preferred over
         * AreaValue. Example: with itemCode already B,
         * {"AreaCode":"A1","AreaType":"link","AreaValue":"x"} leaves itemCode as B and sets
         * actionType to link and actionValue to x. Text that does not parse as a JSON object
         * leaves every field unchanged.
         */
        public BaseBuilder parseArea(String area) {
            try {
                JSONObject obj = new JSONObject(area);
                if(TextUtils.isEmpty(itemCode))
                    itemCode = obj.optString("AreaCode", "");
                if(TextUtils.isEmpty(actionType)) {
                    actionType = obj.optString("AreaType", "");
                }
                if(obj.has("Parameter"))
                    actionValue = obj.optString("Parameter", "");
                else if(obj.has("AreaValue"))
                    actionValue = obj.optString("AreaValue", "");
            } catch(Exception ex) {
                // 파싱할 수 없는 값은 무시함
            }
            return this;
        }

        /**
         * A repeated key replaces its earlier value.
         */
        public BaseBuilder addParam(String key, String value) {
            if(params == null)
                params = new HashMap<>();
            params.put(key,value);
            return this;
        }
        public abstract TrackingTask build();
    }

    public static class PageViewBuilder extends BaseBuilder {
        public PageViewBuilder() {
            this(null);
        }

        public PageViewBuilder(TrackerConfig config) {
            super(config);
            // The type set here decides which URL TrackingUrl.buildUrl builds; a later setType
            // with an unrecognised value makes buildUrl return null.
            setType(TrackingConstants.TYPE_PAGE_VIEW);
        }

        @Override
        public TrackingTask build() {
            // Only method, type, path and referrer reach the page view URL; action and item fields
            // set on this builder are dropped.
            TrackingUrl url = new TrackingUrl();
            url.method = METHOD_GET;
            url.type = this.type;
            url.path = this.path;
            url.referrer = this.referrer;
            return new TrackingRequest(this.config, url);
        }
    }

    public static class EventBuilder extends BaseBuilder {
        public EventBuilder() {
            this(null);
        }

        public EventBuilder(TrackerConfig config) {
            super(config);
            setType(TrackingConstants.TYPE_EVENT);
        }

        @Override
        public TrackingTask build() {
            // Event URLs carry action, code, action type and action value besides the page path;
            // referrer is not copied.
            TrackingUrl url = new TrackingUrl();
            url.method = METHOD_GET;
            url.type = this.type;
            url.path = this.path;
            url.action = this.action;
            url.code = this.itemCode;
            url.actionType = this.actionType;
            url.actionValue = this.actionValue;
            return new TrackingRequest(this.config, url);
        }
    }

    public static class CustomBuilder extends BaseBuilder {
        public CustomBuilder() {
            this(null);
        }

        public CustomBuilder(TrackerConfig config) {
            super(config);
            setType(TrackingConstants.TYPE_CUSTOM);
        }

        @Override
        public TrackingTask build() {
            // A custom URL is just the UTS base plus path, so only type and path are copied.
            TrackingUrl url = new TrackingUrl();
            url.method = METHOD_GET;
            url.type = this.type;
            url.path = this.path;
            return new TrackingRequest(this.config, url);
        }
    }

    /**
     * Ignores type, path and the event fields of the base class; build() uses only type2, path2,
     * priority and config.
     */
    public static class RequestBuilder extends BaseBuilder {

        private String type2;
        private String path2;
        private int priority = 0;

        public RequestBuilder(TrackerConfig config) {
            super(config);
        }

        public RequestBuilder() {
            this(null);
        }

        public RequestBuilder setType2(String value) {
            this.type2 = value;
            return this;
        }

        public RequestBuilder setPath2(String path) {
            this.path2 = path;
            return this;
        }

        public RequestBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public TrackingTask build() {
            return new CookieRequestTask(priority, this.config, this.type2, this.path2);
        }
    }

    public static class ItemClickBuilder extends BaseBuilder {
        public ItemClickBuilder() {
            this(null);
        }

        public ItemClickBuilder(TrackerConfig config) {
            super(config);
        }

        @Override
        public TrackingTask build() {
            GetRequestTask tracker=null;
            tracker = new GetRequestTask(config, path);
            tracker.setExcludeSguid(async);
            tracker.setCallback(sender);
            tracker.setHeaders(params);
            return tracker;
        }
    }
}
