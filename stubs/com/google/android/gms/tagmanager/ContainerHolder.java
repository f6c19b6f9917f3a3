// Stand-in for Google Play Services Tag Manager's container holder, which can't be had here: holds the
// container read from the app's raw resource and tells its listener once it is available.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContainerHolder implements Result {

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    final String container;
    private final Status status;

    ContainerHolder(Context context, int resourceId) {
        String read = null;
        try {
            InputStream in = context.getResources().openRawResource(resourceId);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                read = out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException | Resources.NotFoundException e) {
            read = null;
        }
        this.container = read;
        this.status = new Status(read != null ? Status.SUCCESS : Status.ERROR);
    }

    public Status getStatus() {
        return status;
    }

    /** The listener is called at once while the container is available; no version is known. */
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        if (listener != null && container != null) {
            // Tag Manager instead calls the listener later, once a newer container has been
            // loaded.
            listener.onContainerAvailable(this, null);
        }
    }
}
