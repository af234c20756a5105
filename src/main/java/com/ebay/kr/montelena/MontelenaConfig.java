package com.ebay.kr.montelena;

/**
 * Global static settings read by the tracking code; later changes affect only calls made after
 * them.
 */
public class MontelenaConfig {
    /**
     * scheme for uri handling
     */
    public volatile static String scheme = "montelena";

    public volatile static String prefix = "";

    /**
     * enable tracking event or not
     */
    public static boolean trackingEnabled = true;

    /**
     * enable event mode or not
     */
    public static boolean eventMode = true;

    /**
     * policy of exposure tracking
     */
    public static ExposureMode exposureMode;

    /**
     * time interval of exposure tracking fetch, default 500
     */
    public static int exposureDelay = 500;

    /**
     * min exposure ratio, default 0.8
     */
    public static double exposureRatio = 0.8;

    public static int batchSize = 100;

    public static int queueSize = 100;

    /**
     * verbose logging
     */
    public static boolean verboseLog = false;

    public enum ExposureMode {
        VISIBLE_TIME,
        INVISIBLE_TIME;
    }

    static {
        // Default exposure policy measures visible time.
        exposureMode = ExposureMode.VISIBLE_TIME;
    }
}
