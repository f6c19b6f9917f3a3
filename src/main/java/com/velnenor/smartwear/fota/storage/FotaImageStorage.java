package com.velnenor.smartwear.fota.storage;

import java.util.HashMap;
import java.util.List;

public final class FotaImageStorage {

    /**
     * A public, mutable map that starts empty. Callers put in and read the lists directly.
     */
    public HashMap<Integer, List<FotaImage>> images;

    public FotaImageStorage () {
        images = new HashMap<>();
    }
}
