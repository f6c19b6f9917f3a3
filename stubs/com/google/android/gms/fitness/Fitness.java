// Stand-in for Google Play Services Fitness (com.google.android.gms.fitness), which can't be had here:
// the fitness APIs a client is built with (i serves the History API p) and the History API itself.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api i = new Api();
    public static final Api o = new Api();
    public static final Api q = new Api();

    public static final HistoryApi p = new HistoryApi();

    private Fitness() {
    }
}
