// Stand-in for Google Play Services (com.google.android.gms.common.api), which can't be had here: a client
// of the in-process stand-in services. It connects at once; its callbacks run in the connecting thread.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        /** Scope URIs granted to the client. */
        public final Set<String> a = new LinkedHashSet<String>();
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners =
                new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Builds even with no API added, unlike the library, whose build() throws
         * IllegalStateException then.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    final Context context;
    final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private volatile boolean connected;

    GoogleApiClient(Builder builder) {
        context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        apis = new ArrayList<Api>(builder.apis);
        callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
        failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
    }

    public void connect() {
        blockingConnect();
    }

    /** A client built with no API has nothing to connect to and fails. */
    public ConnectionResult blockingConnect() {
        // The library's blockingConnect throws when called on the main thread; this one runs on
        // any thread.
        if (connected) {
            return new ConnectionResult(ConnectionResult.SUCCESS, null);
        }
        if (apis.isEmpty()) {
            ConnectionResult failure = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(failure);
            }
            return failure;
        }
        connected = true;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
        return new ConnectionResult(ConnectionResult.SUCCESS, null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        // Always false here, where the library reports true while a connect is in progress.
        return false;
    }

    /** True while the client is connected and was built with the API. */
    public boolean serves(Api api) {
        return connected && apis.contains(api);
    }

    public Context getContext() {
        return context;
    }
}
