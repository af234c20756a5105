/*
 * Looks up the @Trackable annotation on the target's runtime class.
 */
package com.ebay.kr.montelena.annotation;

import androidx.annotation.NonNull;

/**
 * Reads the {@link Trackable} policy of an Activity, Fragment or Dialog.
 */
public class MontelenaAnnotationProcessor {

    /**
     * TRACKING when the class carries no @Trackable.
     */
    @NonNull
    public static TrackingPolicy getTrackingPolicy(@NonNull Object target) {
        // Trackable has no @Inherited, so an annotation on a superclass does not apply; each
        // concrete class needs its own.
        Trackable trackable = target.getClass().getAnnotation(Trackable.class);
        return trackable == null ? TrackingPolicy.TRACKING : trackable.value();
    }
}
