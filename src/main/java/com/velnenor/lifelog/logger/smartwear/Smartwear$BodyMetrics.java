package com.velnenor.lifelog.logger.smartwear;

import android.net.Uri;

/**
 * The body metrics table.
 */
public final class Smartwear$BodyMetrics {
    /**
     * The content URI for this table.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Smartwear.CONTENT_URI,
            "body_metrics");
}
