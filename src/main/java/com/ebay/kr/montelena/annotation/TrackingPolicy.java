/*
 * A two-value policy; a class with no annotation maps to TRACKING.
 */
package com.ebay.kr.montelena.annotation;

/**
 * Whether a screen or view is tracked.
 */
public enum TrackingPolicy {
    TRACKING,
    NEVER
}
