/*
 * An immutable holder of an event's name, page name and params for the listener.
 */
package com.ebay.kr.montelena.event;

import java.util.HashMap;

/**
 * Event handed to the listener: pageView or areaClick, with the page (or area) name and its params.
 */
public class MontelenaEvent {
    private final String eventName;
    private final String pageName;
    private final HashMap<String, Object> params;

    /**
     * The params map is kept by reference, and getParams returns that same map, so changes made to
     * it after construction show in the event.
     */
    public MontelenaEvent(String eventName, String pageName, HashMap<String, Object> params) {
        this.eventName = eventName;
        this.pageName = pageName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPageName() {
        return pageName;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
