package com.velnenor.lifelog.logger.smartwear;

import android.net.Uri;

/**
 * The public available API for this service.
 */
public final class Smartwear {

    /**
     * The content URI for the Smartwear provider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.velnenor.lifelog.logger.provider.smartwear");

    /**
     * A list of smartwear device names.
     */
    public static final String[] DEVICE_NAMES = new String[] {
            "swr10",
            "swr30",
            "smartwatch3",
            "SBH70",
            "swr12"
    };

    /**
     * The lifelog table.
     */
    public static final class Lifelog {
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Smartwear.CONTENT_URI,
                "lifelog");
    }

    /**
     * The body metrics table.
     */
    public static final class BodyMetrics {
        /**
         * The content URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(Smartwear.CONTENT_URI,
                "body_metrics");
    }
}
