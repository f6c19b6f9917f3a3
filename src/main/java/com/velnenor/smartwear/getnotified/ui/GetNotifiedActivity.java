/*
 * Builds the settings screen for the get-notified feature as a fixed ten-row list. The rows are a
 * header, toggles for calls, notifications, out-of-range alerts, low vibration and the card, links
 * to other screens, and a subhead. onCreate looks up the feature controllers as application system
 * services. GetNotifiedAdapter reads those controllers every time it binds a row, and its click
 * handlers write the toggled value back through them. Listeners registered in onResume and removed
 * in onPause refresh the affected rows by position when a controller reports a change. The
 * toolbar's main switch is driven from the availability flag and from a shared preference key.
 */
package com.velnenor.smartwear.getnotified.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbChange;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.donotdisturb.ui.DoNotDisturbActivity;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedController$GetNotifiedAvailableListener;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$Setting;
import com.velnenor.smartwear.getnotified.GetNotifiedSettings$SettingsChangeListener;
import com.velnenor.smartwear.getnotified.R;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.notification.NotificationSettings$SettingsChangeListener;
import com.velnenor.smartwear.notification.ui.NotificationsAccessDialog;
import com.velnenor.smartwear.notification.ui.NotificationsAddActivity;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.uicomponents.switchtoolbar.BaseToolbarSwitchActivity;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class GetNotifiedActivity extends BaseToolbarSwitchActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final static Class activityClass = GetNotifiedActivity.class;

    /**
     * These controller fields are package-private so that the nested static adapter can read them
     * through its activity reference. They stay null until onCreate runs.
     */
    GetNotifiedController getNotifiedController;

    CallController callController;

    NotificationController notificationController;

    DoNotDisturbController doNotDisturbController;

    /**
     * Created in onCreate. The listeners and onResume refresh it, so they depend on onCreate
     * having run first.
     */
    GetNotifiedAdapter adapter;

    OutOfRangeController outOfRangeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each controller comes from the application context under a custom service name and is
        // cast straight to its type. A name that resolves to some other object would fail here
        // with a ClassCastException.
        getNotifiedController = (GetNotifiedController) getApplicationContext().getSystemService(
                "swap_feature_get_notified");
        callController = (CallController) getApplicationContext().getSystemService(
                "swap_feature_call");
        notificationController = (NotificationController) getApplicationContext().getSystemService(
                "swap_feature_notification");
        doNotDisturbController = (DoNotDisturbController) getApplicationContext().getSystemService(
                "swap_feature_do_not_disturb");
        outOfRangeController = (OutOfRangeController) getApplicationContext().getSystemService(
                "swap_feature_out_of_range");

        final RecyclerView listView = (RecyclerView) findViewById(android.R.id.list);
        // The row count is fixed at ten, so a fixed size lets RecyclerView skip relayout when
        // single items change.
        listView.setHasFixedSize(true);
        // The activity is passed both as the owner, for controller access and starting screens,
        // and as the Context used to build Intents.
        adapter = new GetNotifiedAdapter(this, this);

        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        FlexibleDividerDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        // The adapter decides which dividers are hidden
        builder.visibilityProvider(adapter);
        listView.addItemDecoration(((HorizontalDividerItemDecoration.Builder) builder).build());
    }

    /**
     * When availability changes, the main switch follows the new value. Every row is rebound
     * because most rows compute their enabled state from isAvailable.
     */
    private final GetNotifiedController$GetNotifiedAvailableListener availableListener = new GetNotifiedController$GetNotifiedAvailableListener() {
        @Override
        public void onChange(Object change) {
            // The change payload is assumed to be a Boolean; any other object throws
            // ClassCastException.
            enableMainSwitch((Boolean) change);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Only the feature on/off setting triggers a full rebind, since it feeds isAvailable. Other
     * get-notified settings are ignored here.
     */
    private final GetNotifiedSettings$SettingsChangeListener settingsChangeListener = new GetNotifiedSettings$SettingsChangeListener() {
        @Override
        public void onChange(Object setting) {
            if (setting == GetNotifiedSettings$Setting.FEATURE_ON_OFF) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Any notification setting change rebinds row 2, the notifications toggle. It also rebinds row
     * 3, whose enabled state depends on whether notifications are on.
     */
    private final NotificationSettings$SettingsChangeListener notificationSettingsListener = new NotificationSettings$SettingsChangeListener() {
        @Override
        public void onChange(Object setting) {
            adapter.notifyItemChanged(2);
            adapter.notifyItemChanged(3);
        }
    };

    /**
     * Row 5 is the do-not-disturb entry. Its summary shows either the formatted time span or the
     * "off" text, so only on/off and time-window changes require a rebind.
     */
    private final ChangeListener<DoNotDisturbChange> changeListener = new ChangeListener<DoNotDisturbChange>() {
        @Override
        public void onChange(DoNotDisturbChange doNotDisturbChange) {
            if (doNotDisturbChange == DoNotDisturbChange.DND_ENABLED_OR_DISABLED || doNotDisturbChange == DoNotDisturbChange.DND_TIME_WINDOW_CHANGED) {
                adapter.notifyItemChanged(5);
            }
        }
    };

    /**
     * Maps the fixed positions 0 to 9 to rows. It also tells the divider decoration which rows get
     * no divider. Positions are hard-coded here and in the activity's notifyItemChanged calls, so
     * reordering rows means updating both.
     */
    static final class GetNotifiedAdapter extends RecyclerView.Adapter<GetNotifiedAdapter.ViewHolder>
            implements FlexibleDividerDecoration.VisibilityProvider {

        final Context context;

        final GetNotifiedActivity activity;

        GetNotifiedAdapter(GetNotifiedActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        /**
         * Every holder looks up all view ids, whichever layout was inflated. Ids missing from that
         * layout leave their fields null, so each bind case touches only the fields its row's
         * layout contains.
         */
        static final class ViewHolder extends RecyclerView.ViewHolder {

            final GetNotifiedAdapter adapter;

            public ImageView headerImage;
            public TextView headerText;
            public View headerView;

            public TextView title;

            public TextView summary;

            public SwitchCompat switchWidget;

            ViewHolder(GetNotifiedAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;

                headerImage = (ImageView) itemView.findViewById(R.id.settings_header_image);
                headerText = (TextView) itemView.findViewById(R.id.settings_header_text);
                headerView = itemView.findViewById(R.id.header_setting);

                title = (TextView) itemView.findViewById(android.R.id.title);

                summary = (TextView) itemView.findViewById(android.R.id.summary);

                switchWidget = (SwitchCompat) itemView.findViewById(R.id.switchWidget);
            }
        }

        /**
         * A row counts as usable only when the controller reports the feature available and the
         * feature is also switched on. If either is false, the rows that use this check render
         * disabled.
         */
        private boolean isAvailable() {
            return activity.getNotifiedController.getNotifiedAvailable
                    && activity.getNotifiedController.isGetNotifiedEnabled();
        }

        /**
         * The switch is made non-clickable so that the whole row, through headerView's click
         * listener, is the only place a tap toggles the setting. Visibility is reset to VISIBLE
         * because a recycled holder may come from a row that hid its switch.
         */
        private static void enableSwitch(SwitchCompat switchCompat, boolean isEnabled) {
            switchCompat.setVisibility(View.VISIBLE);
            switchCompat.setClickable(false);
            switchCompat.setChecked(isEnabled);
        }

        @Override
        public int getItemCount() {
            // This must equal the number of cases handled in onBindViewHolder, getItemViewType and
            // shouldHideDivider. Each of those throws IllegalArgumentException for any
            // position outside 0..9.
            return 10;
        }

        /**
         * The int is the view type from getItemViewType: 0 for the header, 1 for the subhead at
         * position 4, and 2 for all other rows.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = null;
            switch (i) {
                case 0:
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.settings_header, viewGroup, false);
                    break;
                case 1:
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.uc_subhead_list_entry, viewGroup, false);
                    break;
                case 2:
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.uc_two_row_text_with_switch_list_entry, viewGroup, false);
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled viewtype: " + i);
            }

            return new ViewHolder(this, itemView);
        }

        /**
         * Type-2 holders are recycled between rows. For that reason every type-2 case sets summary
         * and switch visibility explicitly, either directly or through enableSwitch, instead of
         * relying on the previous row's state.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            switch (position) {
                case 0:
                    viewHolder.headerImage.setImageResource(R.drawable.img_top_header_get_notified);
                    viewHolder.headerText.setText(activity.getString(R.string.gn_description,
                            activity.getString(R.string.app_name)));
                    break;

                case 1:
                    viewHolder.title.setText(R.string.c_incoming_call_title);
                    // Rows bind a new click listener each time, replacing the one left by whatever
                    // row this holder showed before.
                    viewHolder.summary.setVisibility(View.GONE);
                    enableSwitch(viewHolder.switchWidget, activity.callController.isCallPreferenceEnabled());
                    viewHolder.headerView.setEnabled(isAvailable());
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each toggle handler reads the current value, writes its negation,
                            // then reads the value back. The switch therefore shows what the
                            // controller actually stored, not the value that was requested.
                            boolean isCallPreferenceEnabled = activity.callController.isCallPreferenceEnabled();
                            activity.callController.enableCallPreference(!isCallPreferenceEnabled);
                            viewHolder.switchWidget.setChecked(activity.callController.isCallPreferenceEnabled());
                        }
                    });
                    break;

                case 2:
                    viewHolder.title.setText(R.string.n_preference_notifications_title);
                    viewHolder.summary.setVisibility(View.GONE);
                    enableSwitch(viewHolder.switchWidget, activity.notificationController.isNotificationsEnabled());
                    viewHolder.headerView.setEnabled(isAvailable());
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isNotificationEnabled = activity.notificationController.isNotificationsEnabled();
                            activity.notificationController.enableNotifications(!isNotificationEnabled);
                            viewHolder.switchWidget.setChecked(activity.notificationController.isNotificationsEnabled());
                            // The access check runs after every tap, whichever way the toggle
                            // went. When access is missing, a dialog that cannot be dismissed by
                            // back or outside touch is shown.
                            boolean hasNotificationAccess = activity.notificationController.hasNotificationAccess();
                            if (!hasNotificationAccess) {
                                final NotificationsAccessDialog dialog = new NotificationsAccessDialog();
                                dialog.setCancelable(false);
                                dialog.show(activity.getFragmentManager(), "NotificationsAccessDialog");
                            }
                        }
                    });
                    break;

                case 3:
                    viewHolder.title.setText(R.string.n_preferences_get_notifications_from_title);
                    viewHolder.summary.setVisibility(View.GONE);
                    viewHolder.switchWidget.setVisibility(View.GONE);
                    // Picking apps to notify from is only enabled while the feature is usable and
                    // notifications are on. This is why notification setting changes also rebind
                    // this row.
                    viewHolder.headerView.setEnabled(isAvailable()
                            && activity.notificationController.isNotificationsEnabled()
                    );
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NotificationsAddActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    break;

                case 4:
                    viewHolder.title.setText(R.string.gn_general_title);
                    // Position 4 uses the subhead layout, so only the title is set. Its holder is
                    // never shared with type-2 rows, so no visibility reset is needed.
                    break;

                case 5:
                    viewHolder.title.setText(R.string.dnd_title);
                    String summaryText;
                    // The summary falls back to the "off" text when do-not-disturb is disabled;
                    // otherwise it shows the controller's formatted time window.
                    String summaryNullText = activity.getString(R.string.dnd_summary_off);
                    if (activity.doNotDisturbController.isDoNotDisturbEnabled()) {
                        summaryText = activity.doNotDisturbController.getFormattedTimeSpan();
                    } else {
                        summaryText = summaryNullText;
                    }
                    viewHolder.summary.setText(summaryText);
                    // This is the only type-2 row that shows its summary. Every other type-2 case
                    // hides it again.
                    viewHolder.summary.setVisibility(View.VISIBLE);
                    viewHolder.switchWidget.setVisibility(View.GONE);
                    viewHolder.headerView.setEnabled(isAvailable());
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, DoNotDisturbActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    break;

                case 6:
                    viewHolder.title.setText(R.string.oor_preference_title);
                    viewHolder.summary.setVisibility(View.GONE);
                    enableSwitch(viewHolder.switchWidget, activity.outOfRangeController.isAlertEnabled());
                    viewHolder.headerView.setEnabled(isAvailable());
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean currentSetting = activity.outOfRangeController.isAlertEnabled();
                            activity.outOfRangeController.enableAlert(!currentSetting);
                            viewHolder.switchWidget.setChecked(activity.outOfRangeController.isAlertEnabled());
                        }
                    });
                    break;

                case 7:
                    viewHolder.title.setText(R.string.gn_low_vibration);
                    viewHolder.summary.setVisibility(View.GONE);
                    enableSwitch(viewHolder.switchWidget, activity.getNotifiedController.isLowVibrationEnabled());
                    viewHolder.headerView.setEnabled(isAvailable());
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isLowVibrationEnabled = activity.getNotifiedController.isLowVibrationEnabled();
                            activity.getNotifiedController.setLowVibrationEnabled(!isLowVibrationEnabled);
                            viewHolder.switchWidget.setChecked(activity.getNotifiedController.isLowVibrationEnabled());
                        }
                    });
                    break;

                case 8:
                    viewHolder.title.setText(R.string.gn_show_card);
                    viewHolder.summary.setVisibility(View.GONE);
                    enableSwitch(viewHolder.switchWidget, activity.getNotifiedController.isGetNotifiedCardEnabled());
                    // The card toggle stays enabled whether or not the feature is available or
                    // switched on.
                    viewHolder.headerView.setEnabled(true);
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isGetNotifiedCardEnabled = activity.getNotifiedController.isGetNotifiedCardEnabled();
                            activity.getNotifiedController.enableGetNotifiedCard(!isGetNotifiedCardEnabled);
                            viewHolder.switchWidget.setChecked(activity.getNotifiedController.isGetNotifiedCardEnabled());
                        }
                    });
                    break;

                case 9:
                    viewHolder.title.setText(R.string.gn_open_soft_setup);
                    viewHolder.summary.setVisibility(View.GONE);
                    viewHolder.switchWidget.setVisibility(View.GONE);
                    // Unlike isAvailable, this checks only the availability flag. The row can
                    // therefore be tapped even while the feature itself is switched off.
                    viewHolder.headerView.setEnabled(activity.getNotifiedController.getNotifiedAvailable);
                    viewHolder.headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Starts whatever Intent the controller holds at the time of the tap.
                            Intent intent = activity.getNotifiedController.intent;
                            activity.startActivity(intent);
                        }
                    });
                    break;

                default:
                    throw new IllegalArgumentException("Unsupported position: " + position);
            }
        }

        /**
         * Must agree with onCreateViewHolder. Returning a type other than 0, 1 or 2 would make
         * onCreateViewHolder throw.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    return 2;
                case 4:
                    return 1;
                default:
                    throw new IllegalArgumentException("Unsupported position: " + position);
            }
        }

        /**
         * Dividers are hidden after the header (0), after row 3, which ends the first group, after
         * the subhead (4) and after the last row (9). For example, rows 1 and 2 get dividers
         * between them, while row 3 gets none before the "general" subhead.
         */
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            switch (position) {
                case 1:
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                    return false;
                case 0:
                case 3:
                case 4:
                case 9:
                // -1 equals RecyclerView.NO_POSITION. It returns true, so the divider is hidden
                // rather than the method throwing.
                case -1:
                    return true;
                default:
                    throw new IllegalArgumentException("Unsupported position: " + position);
            }
        }
    }

    /**
     * Listeners are registered here and removed in onPause. Changes made while paused, such as in
     * the do-not-disturb or add-notifications screens this one starts, are never delivered, so the
     * full rebind below catches up.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getNotifiedController.registerGetNotifiedAvailableListener(availableListener);
        getNotifiedController.registerChangeListener(settingsChangeListener);
        notificationController.settings.registerChangeListener(notificationSettingsListener);
        doNotDisturbController.registerListener(changeListener);
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        // On resume the main switch reflects availability. onSharedPreferenceChanged later sets
        // its checked state from the preference.
        boolean isMainSwitchEnabled = getNotifiedController.getNotifiedAvailable;
        enableMainSwitch(isMainSwitchEnabled);
        adapter.notifyDataSetChanged();

        // If notification access was revoked or never granted, notifications are forced off. Rows
        // 2 and 3 are then rebound; the notificationSettingsListener registered above may also
        // trigger the same rebind.
        if (!notificationController.hasNotificationAccess()) {
            notificationController.enableNotifications(false);
            adapter.notifyItemChanged(2);
            adapter.notifyItemChanged(3);
        }
    }

    /**
     * Unregistration mirrors onResume, so no controller keeps a reference to this activity's
     * listeners after it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);

        getNotifiedController.unregisterGetNotifiedAvailableListener(availableListener);
        getNotifiedController.unregisterChangeListener(settingsChangeListener);
        notificationController.settings.unregisterChangeListener(notificationSettingsListener);
        doNotDisturbController.unregisterListener(changeListener);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.notification_get_notified;
    }

    @Override
    protected final String getSwitchPreferenceKey() {
        // The same preference key is matched in onSharedPreferenceChanged.
        return getString(R.string.get_notified_preference_key_get_notified);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals tolerates a null key. Only the get-notified key moves the main switch,
        // and a missing value reads as false.
        if (TextUtils.equals(key, getString(R.string.get_notified_preference_key_get_notified))) {
            checkMainSwitch(sharedPreferences.getBoolean(key, false));
        }
    }
}
