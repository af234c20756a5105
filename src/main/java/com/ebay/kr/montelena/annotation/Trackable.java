/*
 * RUNTIME retention lets getAnnotation find it while the app runs, and the TYPE target limits it
 * to classes.
 */
package com.ebay.kr.montelena.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tracking policy of an Activity, Fragment or Dialog class, e.g. @Trackable(TrackingPolicy.NEVER).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Trackable {
    TrackingPolicy value();
}
