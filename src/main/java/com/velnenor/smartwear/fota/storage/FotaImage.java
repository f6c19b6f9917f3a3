/*
 * A firmware image with its type, version, target hardware, data stream and checksum, comparable
 * to other images.
 */
package com.velnenor.smartwear.fota.storage;

import java.io.InputStream;

public interface FotaImage extends Comparable<FotaImage> {
    int getType();
    String getVersion();
    String getTargetHardware();
    InputStream getInputStream() throws FotaImageException;
    int getChecksum();
}
