// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: one
// service API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
}
