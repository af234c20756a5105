/*
 * A tracking job that can be sent, run and ordered by its priority.
 */
package com.ebay.kr.tracker.task;

import com.ebay.kr.tracker2.TrackerConfig;

public interface TrackingTask extends Comparable<TrackingTask>, Runnable  {

    public void send();
    public String getUrl();
    TrackerConfig getConfig();
    public Integer getPriority();

}
