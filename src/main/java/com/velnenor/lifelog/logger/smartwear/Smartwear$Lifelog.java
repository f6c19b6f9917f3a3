package com.velnenor.lifelog.logger.smartwear;

import android.net.Uri;

/**
 * The lifelog table.
 */
public final class Smartwear$Lifelog {
    /**
     * The content URI for this table.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Smartwear.CONTENT_URI,
            "lifelog");
}
