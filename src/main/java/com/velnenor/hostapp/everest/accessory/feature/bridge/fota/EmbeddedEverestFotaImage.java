/*
 * Supplies a firmware image kept as an Android raw resource: the name is resolved to an id, the
 * superclass parses the header from a first stream, and each later request reopens the resource to
 * give a fresh stream.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.fota;

import android.content.Context;
import android.content.res.Resources;

import com.velnenor.smartwear.fota.storage.FotaImageException;

import java.io.InputStream;

/**
 * Represents a fota image used in fota session by Everest, read from a raw resource of the app.
 */
public final class EmbeddedEverestFotaImage extends EverestFotaImage {
    private final Resources resources;
    private final int resourceId;

    private EmbeddedEverestFotaImage(Context context, int resourceId) throws FotaImageException {
        super(context.getResources().openRawResource(resourceId));
        this.resources = context.getResources();
        this.resourceId = resourceId;
    }

    /**
     * Creates a fota image for the specified resource name.
     */
    public EmbeddedEverestFotaImage(Context context, String resourceName) throws FotaImageException {
        // The id is resolved in a static helper because this(...) must be the first statement.
        this(context, resolveResourceId(context, resourceName));
    }

    private static int resolveResourceId(Context context, String resourceName) throws FotaImageException {
        int resourceId = context.getResources().getIdentifier(resourceName, null, context.getPackageName());
        // getIdentifier returns 0 for an unknown name; names like raw/boot_fw carry their type, so
        // the type argument is null.
        if (resourceId == 0) {
            throw new FotaImageException(resourceName + " not found");
        }

        return resourceId;
    }

    @Override
    protected final InputStream getRawInputStream() {
        InputStream inputStream = resources.openRawResource(resourceId);
        return inputStream;
    }
}
