package com.velnenor.smartwear.findphone;

import java.util.concurrent.TimeUnit;

/**
 * Constants of the "Find phone" extension.
 */
public final class FindPhoneConstants {

    /**
     * Without a repeated start request, an alert stops by itself after this many milliseconds, ten
     * seconds.
     */
    public static final long alertTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

}
