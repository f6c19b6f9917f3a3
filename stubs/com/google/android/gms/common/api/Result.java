// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: the
// result of a call to a service API.
package com.google.android.gms.common.api;

public interface Result {
}
