// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: names
// one service API that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
