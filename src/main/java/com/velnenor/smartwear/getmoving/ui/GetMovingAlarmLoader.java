/*
 * Loads the inactivity alarm list from a GetMovingController on a background thread and keeps the
 * last list in memory. While the loader is started, it sends that list to its callbacks. A change
 * listener registered with the controller triggers a reload whenever the alarms change. The
 * listener is registered on each start and removed only on reset, so changes made while stopped
 * are still recorded and picked up at the next start.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Handler;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener;

import java.util.List;

/**
 * This loader can be used to get content from a GetMovingController.
 */
final class GetMovingAlarmLoader extends AsyncTaskLoader<List<InactivityAlarm>> {
    /**
     * Bound to the looper of the thread that built the loader, so content-change notifications run
     * on that thread.
     */
    final Handler handler;
    private final GetMovingController controller;
    private List<InactivityAlarm> alarms;

    private final InactivityAlarmChangeListener changeListener = new InactivityAlarmChangeListener() {
        @Override
        public void onChange(Object data) {
            // The controller may report changes on any thread, so onContentChanged is posted to
            // the loader's handler instead of being called directly.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onContentChanged();
                }
            });
        }
    };

    public GetMovingAlarmLoader(Context context, GetMovingController controller) {
        this(context, controller, new Handler());
    }

    private GetMovingAlarmLoader(Context context, GetMovingController controller, Handler handler) {
        super(context);
        this.handler = handler;
        this.controller = controller;
    }

    @Override
    protected void onStartLoading() {
        if (alarms != null) {
            deliverResult(alarms);
        }

        controller.registerChangeListener(changeListener);
        // A reload happens on the first start, or when a change arrived while the loader was
        // stopped.
        if (alarms == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
    }

    @Override
    public void deliverResult(List<InactivityAlarm> data) {
        // Results that arrive after a reset are dropped. While stopped, the list is cached but not
        // delivered.
        if (!isReset()) {
            alarms = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    @Override
    protected void onReset() {
        controller.unregisterChangeListener(changeListener);
        alarms = null;
    }

    @Override
    public List<InactivityAlarm> loadInBackground() {
        return controller.getAlarms();
    }
}
