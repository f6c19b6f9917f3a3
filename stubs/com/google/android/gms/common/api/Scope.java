// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: an
// OAuth scope; b is its URI.
package com.google.android.gms.common.api;

public final class Scope {
    public final String b;

    public Scope(String scopeUri) {
        this.b = scopeUri;
    }
}
