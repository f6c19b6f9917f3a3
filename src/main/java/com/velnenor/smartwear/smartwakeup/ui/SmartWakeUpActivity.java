/*
 * Lists the user's smart wake-up alarms and general settings in one RecyclerView, filled by a
 * loader whose results go to the adapter. The add button opens the alarm editor unless the
 * controller's alarm maximum is reached, in which case it shows a snackbar. An editor result with
 * code 1 carries an alarm to delete. A delete task runs, and 600 ms after its result an undo
 * snackbar appears. Save results with a conflict open a replace dialog. Controller listeners are
 * registered in onResume and removed in onPause, when pending delayed snackbars are also
 * cancelled.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.melnykov.fab.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpAlarmTargetAvailableListener;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.smartwear.uicomponents.dialog.DialogFragmentUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmartWakeUpActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks,
        SmartWakeUpDeleteFragment$Listener, SmartWakeUpReplaceFragment$OnReplaceListener,
        SmartWakeUpSaveFragment$Listener {

    final static Class activityClass = SmartWakeUpActivity.class;
    /**
     * 5000 ms and 4000 ms both fit in a short, whose maximum is 32767, so the casts keep their
     * values.
     */
    final static short undoSnackbarDuration = (short) TimeUnit.SECONDS.toMillis(5);
    final static short maxAlarmSnackbarDuration = (short) TimeUnit.SECONDS.toMillis(4);
    FloatingActionButton fab;
    float fabTranslationY;
    SmartWakeUpActivity$SmartWakeUpAdapter alarmAdapter;
    SmartWakeUpController controller;
    SmartWakeUpSaveFragment saveFragment;
    private SmartWakeUpDeleteFragment deleteFragment;
    Snackbar snackbar;
    private Handler handler;

    /**
     * Availability of the alarm target changes the enabled state of most rows, so every row is
     * rebound.
     */
    private SmartWakeUpAlarmTargetAvailableListener alarmTargetListener = new SmartWakeUpAlarmTargetAvailableListener() {
        @Override
        public final void onChange(Object parameter) {
            alarmAdapter.notifyDataSetChanged();
        }
    };

    private EventListenerAdapter eventListener;

    @Override
    public void onLoadFinished(Loader lo, Object d) {
        List<SmartWakeUpAlarm> data = (List<SmartWakeUpAlarm>) d;
        alarmAdapter.setAlarms(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The controller and the save and delete fragments must exist before the adapter and
        // loader are created, since both use them.
        controller = (SmartWakeUpController) getApplication().getSystemService("swap_feature_smart_wakeup");
        saveFragment = SmartWakeUpSaveFragment.getInstance(this, "list_save_fragment_tag");
        deleteFragment = SmartWakeUpDeleteFragment.getInstance(this, "list_delete_fragment_tag");
        setContentView(R.layout.activity_smart_wake_up);
        RecyclerView listView = (RecyclerView) findViewById(android.R.id.list);
        listView.setHasFixedSize(true);
        alarmAdapter = new SmartWakeUpActivity$SmartWakeUpAdapter(this, this);
        listView.setAdapter(alarmAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter acts as the divider visibility provider, so divider placement follows its
        // shouldHideDivider rules.
        FlexibleDividerDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.visibilityProvider(alarmAdapter);
        HorizontalDividerItemDecoration emptyDecoration = ((HorizontalDividerItemDecoration.Builder) builder).build();
        listView.addItemDecoration(emptyDecoration);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The resting offset is stored so the snackbar listener can move the button up by the
        // snackbar height and back again.
        fabTranslationY = fab.getTranslationY();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // At or above the controller's maximum, a snackbar naming the limit is shown and
                // the editor is not opened.
                if (alarmAdapter.getAlarmCount() >= controller.getMaxAllowedAlarms()) {
                    Snackbar snackbar = Snackbar.with(getApplicationContext())
                            .text(getString(R.string.smart_wake_up_exceed_max_alarm_number,
                                    controller.getMaxAllowedAlarms()))
                            .actionColorResource(R.color.colorAccent)
                            .duration(maxAlarmSnackbarDuration);
                    snackbar.eventListener(getEventListener());
                    SmartWakeUpActivity.this.snackbar = snackbar;
                    SnackbarManager.show(SmartWakeUpActivity.this.snackbar, SmartWakeUpActivity.this);
                } else {
                    SetSmartWakeUpActivity.startActivity(SmartWakeUpActivity.this, null);
                }
            }
        });

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The loader id is a resource id; onCreateLoader builds the alarm loader from the
        // controller.
        getLoaderManager().initLoader(R.id.smart_wake_up_loader, null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsController analyticsController = (AnalyticsController) getApplicationContext().getSystemService("swap_feature_analytics");
        // The analytics service may be absent, so the screen view is only reported when it is
        // found.
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on return so settings and availability changed elsewhere show up, before
        // listeners resume delivering changes.
        alarmAdapter.notifyDataSetChanged();
        controller.registerAlarmTargetAvailableListener(alarmTargetListener);
        controller.registerSettingsChangeListener(alarmAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.unregisterAlarmTargetAvailableListener(alarmTargetListener);
        controller.unregisterSettingsChangeListener(alarmAdapter);
        // Removes any delayed undo snackbar still waiting, so it cannot appear after the activity
        // has paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new SmartWakeUpAlarmLoader(this, controller);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // An empty list differs in size from any non-empty one, so setAlarms refreshes and the
        // list shows no alarms.
        alarmAdapter.setAlarms(new ArrayList<SmartWakeUpAlarm>());
    }

    @Override
    public final void onReplace(SmartWakeUpAlarm alarm) {
        new SaveAlarmsAndDisableConflictsTask(controller).execute(alarm);
    }

    @Override
    public final void onDisableAlarm(SmartWakeUpAlarm alarm) {
        alarm.disable();
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onAlarmSaveResult(SmartWakeUpAlarm alarm, boolean conflict) {
        if (conflict) {
            SmartWakeUpReplaceFragment replaceFragment = SmartWakeUpReplaceFragment.newInstance(alarm);
            DialogFragmentUtil.show(getFragmentManager(), replaceFragment, SmartWakeUpReplaceFragment.TAG);
        } else if(!controller.isSoftSetupDismissed()) {
            controller.dismissSoftSetup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 with an "extra_alarm" extra asks this screen to delete that alarm; other
        // results are ignored.
        if (resultCode == 1) {
            SmartWakeUpAlarm alarm = data.getParcelableExtra("extra_alarm");
            if(alarm != null) {
                new SmartWakeUpDeleteFragment$DeleteAlarmTask(deleteFragment, controller, (byte) 0).execute(new SmartWakeUpAlarm[]{alarm});
            }
        }
    }

    @Override
    public final void onAlarmDeleteResult(SmartWakeUpAlarm alarm) {
        // The undo snackbar is posted 600 ms later through the handler, which onPause clears.
        handler.postDelayed(new SmartWakeUpActivity$SnackBarRunnable(this, alarm), 600);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch going down above the snackbar's top dismisses it; the event is then still
        // dispatched normally.
        if(snackbar != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < snackbar.getTop()) {
            snackbar.dismiss();
            snackbar = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created once and shared by every snackbar, it lifts the add button by the snackbar height
     * over 300 ms on show and lowers it back on dismiss, also clearing the activity's snackbar
     * field.
     */
    final EventListenerAdapter getEventListener() {
        if (eventListener == null) {
            eventListener = new EventListenerAdapter() {
                @Override
                public final void onShow(Snackbar bar) {
                    fab.animate()
                            .translationY(fabTranslationY - bar.getHeight())
                            .setInterpolator(new DecelerateInterpolator(1f))
                            .setDuration(300);
                }

                @Override
                public final void onDismiss(Snackbar bar) {
                    fab.animate()
                            .translationY(fabTranslationY)
                            .setInterpolator(new AccelerateInterpolator(1f))
                            .setDuration(300);
                    snackbar = null;
                }
            };
        }
        return eventListener;
    }
}
