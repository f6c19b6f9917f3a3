/*
 * Holds the app's single Tag Manager connection. init must store the container id, default
 * resource and listener before the first getInstance, because the constructor reads those statics
 * to start the load; a later init changes the listener and logged id but not the load already
 * running. The load result is posted to the main looper, stored as the container holder and
 * reported to the listener. Pushes go straight to the Tag Manager data layer and do not wait for
 * the container.
 */
package com.velnenor.gagtmhelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Map;

/**
 * The app's access to Google Tag Manager: loads the container given to {@link #init} and pushes
 * to its data layer.
 */
public final class GaGtmUtils {

    /**
     * Told once the container has loaded, on the main thread.
     */
    public interface onContainerLoadedListener {
        void onContainerLoaded(boolean successfully);
    }

    /**
     * Static configuration written by init and read by the constructor; if init never ran, these
     * stay null, 0 and null.
     */
    private static String containerId;
    private static int defaultContainerResId;
    private static onContainerLoadedListener containerLoadedListener;
    private static GaGtmUtils instance;

    private final Context context;
    private final TagManager tagManager;
    /**
     * Null until the load callback has run on the main thread, so getContainerHolder returns null
     * before that.
     */
    private ContainerHolder containerHolder;

    /**
     * Sets the container that {@link #getInstance} loads.
     */
    public static void init(String id, int defaultContainerResourceId,
                            onContainerLoadedListener listener) {
        containerId = id;
        defaultContainerResId = defaultContainerResourceId;
        containerLoadedListener = listener;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; keeping the application
     * context stops the singleton from holding an activity.
     */
    public static synchronized GaGtmUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GaGtmUtils(context.getApplicationContext());
        }
        return instance;
    }

    private GaGtmUtils(Context context) {
        this.context = context;
        tagManager = TagManager.getInstance(context);
        // Bound to the main looper, so results are delivered there whichever thread built the
        // instance.
        final Handler handler = new Handler(Looper.getMainLooper());
        // loadContainerPreferNonDefault favours a saved or downloaded container over the bundled
        // default resource.
        tagManager.loadContainerPreferNonDefault(containerId, defaultContainerResId)
                .setResultCallback(new ResultCallback<ContainerHolder>() {
                    @Override
                    public void onResult(final ContainerHolder holder) {
                        // Told later, as from a real load, so the caller holds the instance by then
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                containerHolder = holder;
                                // The holder is stored even when its status reports failure; only
                                // the listener is told which case occurred.
                                boolean success = holder.getStatus().isSuccess();
                                GaGtmLog.d("container " + containerId + " loaded: " + success);
                                if (containerLoadedListener != null) {
                                    containerLoadedListener.onContainerLoaded(success);
                                }
                            }
                        });
                    }
                });
    }

    public ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public void pushToDataLayer(Map<String, Object> data) {
        GaGtmLog.d("push " + data);
        tagManager.getDataLayer().push(data);
    }

    /**
     * Puts the values every tag of the container may read into the data layer.
     */
    public void setContainerDefaults() {
        String appVersion;
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup still pushes the defaults, with the version as null.
            appVersion = null;
        }
        pushToDataLayer(DataLayer.mapOf("gagtm-containerId", containerId,
                "gagtm-appVersion", appVersion));
    }
}
