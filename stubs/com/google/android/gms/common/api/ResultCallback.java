// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here:
// receives the result of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
