/*
 * Loads the smart wake-up alarm list on a worker thread and reloads it when alarm settings change.
 * onStartLoading returns any cached list at once, registers the settings listener and forces a
 * load if nothing is cached or a change is pending. deliverResult caches results and forwards them
 * only while started, and onReset unregisters the listener and clears the cache.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Handler;

import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarmSettingsChangeListener;

import java.util.List;

public final class SmartWakeUpAlarmLoader extends AsyncTaskLoader {
    private List alarms;
    private SmartWakeUpController controller;
    // Reports changed alarm settings as content changes on the handler's thread
    private SmartWakeUpAlarmSettingsChangeListener settingsChangeListener = new SmartWakeUpAlarmSettingsChangeListener() {
        @Override
        public final void onChange(Object changed) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    onContentChanged();
                }
            });
        }
    };
    final Handler handler;

    private SmartWakeUpAlarmLoader(Context context, SmartWakeUpController controller, Handler handler) {
        super(context);
        this.handler = handler;
        this.controller = controller;
    }

    public SmartWakeUpAlarmLoader(Context context, SmartWakeUpController controller) {
        // new Handler() binds to the constructing thread's looper, so this loader must be
        // constructed on a looper thread such as the main thread.
        this(context, controller, new Handler());
    }

    @Override
    public final void deliverResult(Object data) {
        deliverResult((List) data);
    }

    private void deliverResult(List alarms) {
        if (!isReset()) {
            this.alarms = alarms;
            if (isStarted()) {
                super.deliverResult(alarms);
            }
        }
    }

    public final Object loadInBackground() {
        return this.controller.getAlarms();
    }

    protected final void onReset() {
        SmartWakeUpController controller = this.controller;
        SmartWakeUpAlarmSettingsChangeListener listener = this.settingsChangeListener;
        controller.alarmSettings.unregisterFullChangeListener(listener);
        this.alarms = null;
    }

    protected final void onStartLoading() {
        if (this.alarms != null) {
            deliverResult(this.alarms);
        }
        SmartWakeUpController controller = this.controller;
        SmartWakeUpAlarmSettingsChangeListener listener = this.settingsChangeListener;
        controller.alarmSettings.registerFullChangeListener(listener);
        if (this.alarms != null) {
            // With a cached list, reload only if a change came in while stopped;
            // takeContentChanged also clears that flag.
            if (!takeContentChanged()) {
                return;
            }
        }
        this.forceLoad();
    }

    /**
     * Empty, so the listener stays registered while stopped; changes in that time are only flagged
     * by onContentChanged and picked up at the next start.
     */
    protected final void onStopLoading() {
    }
}
