package com.velnenor.smartwear.fota.storage;

import java.util.HashMap;

public final class FotaImageStorage {

    /**
     * A public, mutable map of images by type that starts empty. Callers put in and read the
     * images directly.
     */
    public HashMap<Integer, FotaImage> images;

    public FotaImageStorage () {
        images = new HashMap<>();
    }
}
