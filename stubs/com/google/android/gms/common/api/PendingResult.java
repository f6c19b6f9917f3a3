// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: the
// stand-in's calls finish before they return, so the result is held from the start.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        // Ignores the timeout; the result is already held.
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
