/*
 * Checked exception that FotaImage.getInputStream declares, carrying a message and an optional
 * cause.
 */
package com.velnenor.smartwear.fota.storage;

public final class FotaImageException extends Exception {

    public FotaImageException(String message) {
        super(message);
    }

    public FotaImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
