/*
 * Shows the inactivity alarm list and general Get Moving settings, and routes add, edit, toggle,
 * delete and undo actions to the controller and helper fragments. A loader fills the adapter,
 * which lays out one RecyclerView as header, alarm rows and four fixed settings rows, deciding
 * each row's type by position. Saving goes through the save fragment, whose result can open a
 * replace dialog that runs a conflict-disabling task. Deletion comes back from the edit screen
 * through onActivityResult, is handed to the delete fragment, and then a delayed undo snackbar is
 * shown that re-saves the alarm. The controller listeners are registered only between onResume and
 * onPause, and any pending snackbar post is dropped on pause.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.velnenor.smartwear.getmoving.GetMovingAvailableListener;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarm;
import com.velnenor.smartwear.getmoving.settings.InactivityAlarmChangeListener;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.uicomponents.PlusMinusView;
import com.velnenor.smartwear.uicomponents.PlusMinusView.OnValueChangeListener;
import com.velnenor.smartwear.uicomponents.TimerPickerDialog.TimeUtils;
import com.velnenor.smartwear.uicomponents.alarm.AlarmFormatter;
import com.velnenor.smartwear.uicomponents.dialog.DialogFragmentUtil;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity for setting get moving alarms.
 */
public class GetMovingActivity extends ActionBarActivity
        implements LoaderManager.LoaderCallbacks<List<InactivityAlarm>>,
                GetMovingDeleteFragment.Listener,
                GetMovingNoteFragment.OnNoteListener,
                GetMovingReplaceFragment$OnReplaceListener,
                GetMovingSaveFragment$Listener {

    /* Maximum inactivity interval in minutes. 8 hours */
    static final int maxInactivityMinutes = (int) TimeUnit.HOURS.toMinutes(8);

    static final Class activityClass = GetMovingActivity.class;

    /**
     * 5 seconds, i.e. 5000 ms; this still fits in a short, whose maximum is 32767.
     */
    static final short undoDuration =
            (short) TimeUnit.SECONDS.toMillis(5);

    /**
     * 4 seconds, i.e. 4000 ms, used for the snackbar shown when the alarm limit is reached.
     */
    static final short exceedMaxDuration =
            (short) TimeUnit.SECONDS.toMillis(4);

    /**
     * Obtained from Feature.get in onCreate and used by every row, listener and task without a
     * null check, so onCreate must run before anything touches it.
     */
    GetMovingController controller;

    GetMovingAdapter adapter;

    /**
     * Runs the delayed undo snackbar; its queue is cleared in onPause.
     */
    private Handler handler;

    GetMovingSaveFragment saveFragment;

    private GetMovingDeleteFragment deleteFragment;

    FloatingActionButton fab;

    /**
     * Resting Y offset of the button, read before any animation so the snackbar listener can
     * return the button to exactly this value.
     */
    float fabBaseTranslationY;

    /**
     * The snackbar currently shown, or null; it is cleared on dismiss, on a touch above it and in
     * onDestroy.
     */
    Snackbar snackbar;

    /**
     * Created lazily by getEventListener and shared by the limit and undo snackbars.
     */
    private EventListenerAdapter eventListener;

    /**
     * Limits the too-short-interval warning from the inactivity stepper to once until onStop
     * clears it.
     */
    boolean intervalWarningShown;

    /**
     * Rebinds every row when availability changes, because each bind reads
     * controller.isAvailable() to enable or disable its views.
     */
    private final GetMovingAvailableListener availableListener =
            new GetMovingAvailableListener() {
                @Override
                public final void onChange(Boolean event) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        controller = (GetMovingController) Feature.get("swap_feature_get_moving", this);

        // Both helper fragments are obtained by tag and receive this activity as their listener,
        // so save and delete results come back through onAlarmSaveResult and onAlarmDeleteResult.
        saveFragment = GetMovingSaveFragment.getInstance(this,
                "gm_list_save_fragment_tag");
        deleteFragment = GetMovingDeleteFragment.getInstance(this,
                "gm_list_delete_fragment_tag");

        setContentView(R.layout.activity_get_moving);

        RecyclerView list = (RecyclerView) findViewById(android.R.id.list);
        list.setHasFixedSize(true);

        adapter = new GetMovingAdapter(this, this);

        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The divider decoration asks the adapter, through shouldHideDivider, which rows get a
        // divider under them.
        list.addItemDecoration(new HorizontalDividerItemDecoration.
                Builder(this)
                .visibilityProvider(adapter)
                .build());

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fabBaseTranslationY = fab.getTranslationY();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the limit only a snackbar is shown; below it the edit screen opens with a
                // null alarm, which is the create path, while row clicks pass an existing alarm.
                if (adapter.getAlarmCount() >= controller.getMaxAllowedAlarms()) {
                    snackbar = Snackbar.with(getApplicationContext())
                            .text(getString(R.string.gm_exceed_max_alarm_number,
                                    controller.getMaxAllowedAlarms()))
                            .actionColorResource(R.color.colorAccent)
                            .duration(exceedMaxDuration);
                    // The shared event listener lifts the button above the snackbar while it is
                    // visible.
                    snackbar.eventListener(getEventListener());
                    SnackbarManager.show(snackbar, GetMovingActivity.this);
                } else {
                    SetGetMovingActivity.startActivity(GetMovingActivity.this, null);
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The loader result arrives in onLoadFinished and is pushed into the adapter.
        getLoaderManager().initLoader(R.id.gm_loader, null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsController analytics =
                (AnalyticsController) Feature.get("swap_feature_analytics", this);
        // Analytics is optional; without that feature no view is reported.
        if (analytics != null) {
            analytics.pushAppView(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Up navigation simply finishes this screen; the item is still passed to the superclass.
        if (i == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row because availability or settings may have changed while the listeners
        // were unregistered.
        adapter.notifyDataSetChanged();
        controller.registerAvailableListener(availableListener);
        controller.registerChangeListener(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.unregisterAvailableListener(availableListener);
        controller.unregisterChangeListener(adapter);
        // Drops any SnackBarRunnable still waiting its 600 ms delay, so no undo snackbar appears
        // after the screen leaves the foreground.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the interval warning appear again the next time the user returns to this screen.
        intervalWarningShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a snackbar still on screen so it does not outlive the activity.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public Loader<List<InactivityAlarm>> onCreateLoader(int id, Bundle args) {
        return new GetMovingAlarmLoader(this, controller);
    }

    @Override
    public void onLoadFinished(final Loader<List<InactivityAlarm>> loader,
                               final List<InactivityAlarm> data) {
        adapter.setAlarms(data);
    }

    @Override
    public void onLoaderReset(Loader<List<InactivityAlarm>> loader) {
        // An empty list leaves only the header and the four settings rows.
        adapter.setAlarms(new ArrayList<InactivityAlarm>());
    }

    @Override
    public final void onReplace(final InactivityAlarm untouchableAlarm) {
        // The untouched alarm is kept as it is while the task disables the alarms that conflict
        // with it.
        SaveAlarmsAndDisableConflictsTask saveTask =
                new SaveAlarmsAndDisableConflictsTask(controller);
        saveTask.execute(untouchableAlarm);
    }

    @Override
    public final void onDisableAlarm(final InactivityAlarm alarm) {
        // Only changes the in-memory alarm and its row; nothing is saved here.
        alarm.enabled = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAlarmSaveResult(InactivityAlarm alarm, boolean editConflict) {
        // A save without a conflict needs no further UI; with one, the user is asked whether to
        // replace the conflicting alarms, which leads to onReplace.
        if (editConflict) {
            GetMovingReplaceFragment fragment =
                    GetMovingReplaceFragment.newInstance(alarm);
            DialogFragmentUtil.show(getFragmentManager(), fragment,
                    GetMovingReplaceFragment.TAG);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        // Result code 1 from the edit screen means delete; the alarm to remove travels in the
        // "extra_alarm" extra, and other codes are ignored.
        switch (resultCode) {
            case 1:
                InactivityAlarm alarm = intent.getParcelableExtra("extra_alarm");
                if (alarm != null) {
                    // The delete fragment reports back through onAlarmDeleteResult, which
                    // schedules the undo snackbar.
                    deleteFragment.deleteAlarm(controller, alarm);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAlarmDeleteResult(final InactivityAlarm alarm) {
        // The undo snackbar is shown 600 ms after deletion; onPause cancels it if the screen
        // leaves first.
        handler.postDelayed(new SnackBarRunnable(this, alarm), 600);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press above the snackbar's top edge dismisses it, while the event still goes on to the
        // views so the touch is not lost.
        if (snackbar != null
                && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getY() < snackbar.getTop()) {
            snackbar.dismiss();
            snackbar = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onNoteOk() {
        //We are not interested of this.
    }

    final EventListenerAdapter getEventListener() {
        // Built once and reused, so both snackbars move the same button the same way.
        if (eventListener == null) {
            eventListener = new EventListenerAdapter() {
                @Override
                public void onShow(Snackbar snackbar) {
                    // Raises the button by the snackbar height over 300 ms; for example with a
                    // base of 0 and a 144 px snackbar it goes to -144.
                    fab.animate()
                            .translationY(fabBaseTranslationY - snackbar.getHeight())
                            .setInterpolator(new DecelerateInterpolator(1f))
                            .setDuration(300);
                }

                @Override
                public void onDismiss(Snackbar snackbar) {
                    fab.animate()
                            .translationY(fabBaseTranslationY)
                            .setInterpolator(new AccelerateInterpolator(1f))
                            .setDuration(300);
                    // Clears the activity's field so dispatchTouchEvent and onDestroy stop acting
                    // on a dismissed snackbar.
                    GetMovingActivity.this.snackbar = null;
                }
            };
        }
        return eventListener;
    }

    /**
      * Adapter for showing alarms in a list.
      */
    final class GetMovingAdapter extends RecyclerView.Adapter
            implements InactivityAlarmChangeListener,
            FlexibleDividerDecoration.VisibilityProvider {

        private final Context context;

        /**
         * Both constructor arguments come from the same activity in onCreate; this one is used for
         * strings and to reach the adapter's count.
         */
        final GetMovingActivity activity;

        /**
         * Starts empty so the counts work before the first load; setAlarms replaces it.
         */
        List<InactivityAlarm> alarms = new ArrayList<InactivityAlarm>();

        /**
         * Counts the rows after the alarms: general settings header, inactivity period, card
         * switch and soft setup; the top header is the extra +1 in getItemCount.
         */
        static final int HEADER_ITEM_COUNT = 4;

        /**
         * The view type comes from getItemViewType; the card, soft setup and alarm rows share one
         * layout, and bind hides the parts each does not use.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            View view;
            switch (viewType) {
                case HeaderViewType.HEADER:
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(R.layout.settings_header, parent, false);
                    // The header image is set once at creation because it never changes between
                    // binds.
                    ImageView image = (ImageView) view.findViewById(R.id.settings_header_image);
                    image.setImageResource(R.drawable.img_top_header_get_moving);
                    break;
                case HeaderViewType.GENERAL_SETTINGS_HEADER:
                    view = LayoutInflater.
                            from(parent.getContext())
                            .inflate(R.layout.uc_subhead_list_entry, parent, false);
                    break;
                case HeaderViewType.ALARM_LIST_ENTRY:
                    view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.uc_two_row_text_with_switch_list_entry,
                                    parent, false);
                    break;
                case HeaderViewType.GET_MOVING_CARD:
                    view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.uc_two_row_text_with_switch_list_entry,
                                    parent, false);
                    break;
                case HeaderViewType.SOFT_SET_UP_UNIT:
                    view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.uc_two_row_text_with_switch_list_entry,
                                    parent, false);
                    break;
                case HeaderViewType.INACTIVITY_PERIOD:
                    view = LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.max_inactivity_time_setting, parent, false);
                    break;
                default:
                    // Reached only if getItemViewType returns a type missing from this switch.
                    throw new IllegalArgumentException("Unhandled viewtype: " + viewType);
            }
            return new ViewHolder(view);
        }

        /**
         * Binding depends on the type for the position; alarm, soft setup and inactivity rows also
         * enable their views from controller.isAvailable() on each bind.
         */
        @SuppressWarnings("synthetic-access")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final int viewType = getItemViewType(position);
            switch (viewType) {
                case HeaderViewType.HEADER:
                    holder.headerText.setText(GetMovingActivity.this
                            .getString(R.string.gm_description_usage));
                    break;
                case HeaderViewType.GENERAL_SETTINGS_HEADER:
                    holder.titleView.setText(R.string.gm_general_settings);
                    break;
                case HeaderViewType.ALARM_LIST_ENTRY:
                    // Alarm rows start at position 1 because position 0 is the header, so position
                    // 1 maps to alarms.get(0).
                    final InactivityAlarm alarm = alarms.get(position - 1);
                    holder.titleView.setText(AlarmFormatter
                            .getFormattedAlarmInterval(alarm, context));
                    String repeatString = AlarmFormatter.getRepeatString(alarm, context);
                    if (TextUtils.isEmpty(repeatString)) {
                        holder.summaryView.setVisibility(View.GONE);
                    } else {
                        holder.summaryView.setVisibility(View.VISIBLE);
                        holder.summaryView.setText(repeatString);
                    }
                    // The listener is removed before setChecked, so a recycled holder's old
                    // listener cannot save a different alarm when the checked state is restored.
                    holder.switchView.setOnCheckedChangeListener(null);
                    holder.switchView.setChecked(alarm.enabled);

                    holder.switchView.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton,
                                                     final boolean isChecked) {
                            // Saves only on a real change, so rebinding with the same state does
                            // not trigger a save.
                            if (alarm.enabled != isChecked) {
                                if (isChecked) {
                                    // Turning on an alarm shorter than the inactivity time shows
                                    // the warning but still enables and saves it.
                                    if (alarm.getDuration()
                                            < controller.getMaxInactivityTime()) {
                                        showIncorrectIntervalDialog();
                                    }
                                    alarm.enabled = true;
                                } else {
                                    alarm.enabled = false;
                                }
                                // A conflict found while saving comes back as onAlarmSaveResult
                                // with editConflict set.
                                saveFragment.saveAlarm(controller, alarm);
                            }
                        }
                    });
                    // Tapping the row opens the edit screen with this alarm; a delete there
                    // returns through onActivityResult.
                    holder.headerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetGetMovingActivity.startActivity(GetMovingActivity.this, alarm);
                        }
                    });
                    holder.titleView.setEnabled(controller.isAvailable());
                    holder.summaryView.setEnabled(controller.isAvailable());
                    holder.switchView.setEnabled(controller.isAvailable());
                    holder.headerContainer.setEnabled(controller.isAvailable());
                    break;
                case HeaderViewType.GET_MOVING_CARD:
                    // No listener is cleared before setChecked here; the new listener below then
                    // writes each later toggle straight to the controller.
                    holder.summaryView.setVisibility(View.GONE);
                    holder.titleView.setText(R.string.gm_show_card_option);
                    holder.switchView.setChecked(controller.isGetMovingCardEnabled());

                    holder.headerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row flips the switch, which fires the listener below and
                            // stores the new value.
                            holder.switchView.setChecked(!controller.isGetMovingCardEnabled());
                        }
                    });
                    holder.switchView.setOnCheckedChangeListener(new CompoundButton
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton compoundButton,
                                                     final boolean isChecked) {
                            controller.setGetMovingCardEnabled(isChecked);
                        }
                    });
                    break;
                case HeaderViewType.SOFT_SET_UP_UNIT:
                    // This row reuses the switch layout but shows only its title and acts as a
                    // link.
                    holder.switchView.setVisibility(View.GONE);
                    holder.summaryView.setVisibility(View.GONE);
                    holder.titleView.setText(R.string.gm_open_soft_setup);
                    holder.headerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(controller.intent);
                        }
                    });
                    holder.titleView.setEnabled(controller.isAvailable());
                    holder.summaryView.setEnabled(controller.isAvailable());
                    holder.switchView.setEnabled(controller.isAvailable());
                    holder.headerContainer.setEnabled(controller.isAvailable());
                    break;
                case HeaderViewType.INACTIVITY_PERIOD:
                    // Read once per bind; both the listener and the stepper limits compare against
                    // this snapshot.
                    final int maxInactivityTime = controller.getMaxInactivityTime();
                    holder.plusMinusView.setValueChangeListener(new OnValueChangeListener() {
                        @Override
                        public void onChange(final int newValue) {
                            // Only a rise above the stored time is checked: it warns if any
                            // enabled alarm is shorter than the new value, at most once until
                            // onStop.
                            if (newValue > maxInactivityTime) {
                                for (InactivityAlarm inactivityAlarm : alarms) {
                                    if (inactivityAlarm.getDuration() < newValue
                                            && inactivityAlarm.enabled
                                            && !intervalWarningShown) {
                                        showIncorrectIntervalDialog();
                                        intervalWarningShown = true;
                                        break;
                                    }
                                }
                                // The new value is stored in both branches; the controller's
                                // change listener (this adapter) then refreshes this row.
                                controller.setMaxInactivityTime(newValue);
                            } else {
                                controller.setMaxInactivityTime(newValue);
                            }
                        }
                    });
                    holder.plusMinusView.setEnabled(controller.isAvailable());
                    // Steps of 15 between 15 and maxInactivityMinutes, which is 8 × 60 = 480,
                    // giving 32 possible values.
                    holder.plusMinusView.setStep(15);
                    holder.plusMinusView.setMin(15);
                    holder.plusMinusView.setMax(maxInactivityMinutes);
                    holder.plusMinusView.setValue(maxInactivityTime);
                    holder.titleView.setEnabled(controller.isAvailable());
                    holder.summaryView.setEnabled(controller.isAvailable());
                    // The summary shows the time formatted from the value read at bind time.
                    holder.summaryView.setText(TimeUtils.getFormattedTime(maxInactivityTime, context));
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled view type: " + viewType);
            }
        }

        /**
         * Header, alarms and four settings rows; with 2 alarms that is 2 + 1 + 4 = 7 rows.
         */
        @Override
        public int getItemCount() {
            return alarms.size() + 1 + HEADER_ITEM_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // The settings block starts right after the last alarm; with 2 alarms its header is at
            // 3, inactivity at 4, card at 5 and soft setup at 6.
            final int generalSettingsIndex = alarms.size() + 1;
            if (position == 0) {
                return HeaderViewType.HEADER;
            } else if (position < alarms.size() + 1) {
                return HeaderViewType.ALARM_LIST_ENTRY;
            } else if (position == generalSettingsIndex + 0) {
                return HeaderViewType.GENERAL_SETTINGS_HEADER;
            } else if (position == generalSettingsIndex + 1) {
                return HeaderViewType.INACTIVITY_PERIOD;
            } else if (position == generalSettingsIndex + 2) {
                return HeaderViewType.GET_MOVING_CARD;
            } else if (position == generalSettingsIndex + 3) {
                return HeaderViewType.SOFT_SET_UP_UNIT;
            } else {
                // Positions past the last settings row have no type; getItemCount keeps
                // RecyclerView inside the range.
                throw new IllegalArgumentException("No view type for position: " + position);
            }
        }

        private GetMovingAdapter(final GetMovingActivity activity,
                                 final Context context) {
            super();
            this.activity = activity;
            this.context = context;
        }

        /**
         * Any controller change refreshes only the inactivity period row, at alarm count + 2; with
         * 3 alarms that is position 5.
         */
        @Override
        public void onChange(final Object event) {
            int updateIndex = activity.adapter.getAlarmCount() + 1 + 1;
            notifyItemChanged(updateIndex);
        }

        /**
         * A differing size, or any incoming alarm not found by contains, counts as a change;
         * otherwise the current list and bound rows are kept and nothing is rebound.
         */
        final void setAlarms(final List<InactivityAlarm> list) {
            boolean dataChanged = false;
            if (alarms == null || list == null
                    || alarms.size() != list.size()) {
                dataChanged = true;
            }
            if (!dataChanged) {
                for (InactivityAlarm newAlarm : list) {
                    if (!alarms.contains(newAlarm)) {
                        dataChanged = true;
                        break;
                    }
                }
            }
            if (dataChanged) {
                alarms = list;
                notifyDataSetChanged();
            }
        }

        /**
         * The top header, the settings subheader and the final soft setup row never have a divider
         * under them.
         */
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            if (getItemViewType(position) == HeaderViewType.GENERAL_SETTINGS_HEADER) {
                return true;
            }

            if (getItemViewType(position) == HeaderViewType.HEADER) {
                return true;
            }

            if (getItemViewType(position) == HeaderViewType.SOFT_SET_UP_UNIT) {
                return true;
            }

            if (getItemViewType(position) == HeaderViewType.ALARM_LIST_ENTRY) {
                // Between two alarms the divider shows; under the last alarm it is hidden because
                // the next row is the settings subheader.
                if (getItemViewType(position + 1) == HeaderViewType.ALARM_LIST_ENTRY) {
                    return false;
                }
                return true;
            }
            return false;
        }

        final int getAlarmCount() {
            return alarms.size();
        }

        /**
         * The message uses the stored inactivity time, not a value passed in, so it reflects the
         * value already saved.
         */
        final void showIncorrectIntervalDialog() {
            String maxTimeString =
                    TimeUtils.getFormattedTime(controller.getMaxInactivityTime(),
                            context);
            String explanationString = activity.getString(R.string.gm_note_too_short_interval,
                    maxTimeString)
                    + "\n\n" + activity.getString(R.string.gm_note_interval_issue);
            GetMovingNoteFragment fragment = GetMovingNoteFragment.newInstance(
                    activity.getString(R.string.gm_note),
                    explanationString,
                    activity.getString(R.string.uc_got_it),
                    2);
            // Uses the outer activity's fragment manager; the OK callback arrives in onNoteOk,
            // which does nothing.
            DialogFragmentUtil.show(getFragmentManager(), fragment, GetMovingNoteFragment.tag);
        }

        /**
         * One holder type serves every layout; each field is whatever findViewById finds in the
         * inflated view.
         */
        final class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView summaryView;
            public final TextView headerText;
            public final SwitchCompat switchView;
            public final View headerContainer;
            final GetMovingAdapter adapter;
            public final PlusMinusView plusMinusView;

            /**
             * Views missing from a layout come back null, so each bind branch must touch only the
             * views that its layout has.
             */
            public ViewHolder(final View itemView) {
                super(itemView);
                adapter = GetMovingAdapter.this;
                headerText = (TextView) itemView.findViewById(R.id.settings_header_text);
                headerContainer = itemView.findViewById(R.id.header_setting);
                titleView = (TextView) itemView.findViewById(android.R.id.title);
                summaryView = (TextView) itemView.findViewById(android.R.id.summary);
                switchView = (SwitchCompat) itemView.findViewById(R.id.switchWidget);
                plusMinusView = (PlusMinusView) itemView.findViewById(R.id.gm_inactivity_time_plus_minus);
            }
        }
    }

    /**
     * Shows the undo snackbar after a deletion, keeping the deleted alarm so it can be saved
     * again.
     */
    final class SnackBarRunnable implements Runnable {

        private final InactivityAlarm alarm;

        final GetMovingActivity activity;

        private SnackBarRunnable(final GetMovingActivity activity,
                                 final InactivityAlarm alarm) {
            this.activity = activity;
            this.alarm = alarm;
        }

        /**
         * Replaces any current snackbar reference with the undo one, shown for undoDuration.
         */
        @SuppressWarnings("synthetic-access")
        @Override
        public final void run() {
          snackbar =   Snackbar.with(GetMovingActivity.this.getApplicationContext())
                  .text(R.string.gm_snackbar_alarm_deleted)
                  .actionLabel(R.string.gm_undo)
                  .actionColorResource(R.color.colorAccent)
                  .duration(undoDuration);
          snackbar.actionListener(new ActionClickListener() {
                @Override
                public void onActionClicked(Snackbar snackbar) {
                    // The deleted alarm is saved again through the save fragment, so a conflict on
                    // restore still reaches onAlarmSaveResult.
                    alarm.alarmIndex = -1L;
                    activity.saveFragment.saveAlarm(activity.controller, alarm);
                }
            });
          // Shares the listener that moves the button and clears the snackbar field on dismiss.
          snackbar.eventListener(getEventListener());
            SnackbarManager.show(snackbar, GetMovingActivity.this);
        }
    }

    /**
     * Tells us what typ of cell to render in the list.
     */
    @interface HeaderViewType {
        int HEADER = 0;
        int GENERAL_SETTINGS_HEADER = 1;
        int ALARM_LIST_ENTRY = 2;
        /**
         * These values are the view type numbers returned by getItemViewType, and onCreateViewHolder
         * and shouldHideDivider use them: 0 header, 1 subheader, 2 alarm, 3 card, 4 soft
         * setup, 5 inactivity period.
         */
        int INACTIVITY_PERIOD = 5;
        int GET_MOVING_CARD = 3;
        int SOFT_SET_UP_UNIT = 4;
    }
}
