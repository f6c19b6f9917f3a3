/*
 * Decides which Get Notified card, if any, the first page shows, and asks for a reload whenever
 * related state changes. onStartLoading looks up five feature controllers from the application
 * context and registers for feature availability, shared preference, do-not-disturb and
 * item-status changes; onReset unregisters those. Every relevant event ends in onContentChanged.
 * loadInBackground then returns a soft setup card, the regular card or null. The controllers are
 * assigned only in onStartLoading, so loadInBackground depends on that having run.
 */
package com.velnenor.smartwear.getnotified.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbChange;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.GetNotifiedController$GetNotifiedAvailableListener;
import com.velnenor.smartwear.getnotified.R;
import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus$UiStatusChangeListener;

/**
 * Loads the Get Notified card for the first page.
 */
public final class GetNotifiedCardLoader extends FirstPageItemLoader implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        GetNotifiedController$GetNotifiedAvailableListener {

    /**
     * Reloads only when do-not-disturb is switched on or off or the clock enters or leaves its
     * time window; other change kinds are ignored. The cast assumes every change object is a
     * DoNotDisturbChange.
     */
    private final ChangeListener doNotDisturbListener = new ChangeListener() {
        @Override
        public void onChange(Object change) {
            DoNotDisturbChange dndChange = (DoNotDisturbChange) change;
            if (dndChange == DoNotDisturbChange.DND_ENABLED_OR_DISABLED ||
                    dndChange == DoNotDisturbChange.DND_ENTERED_OR_LEFT_TIME_WINDOW) {
                onContentChanged();
            }
        }
    };

    private final ItemEnableStatus itemEnableStatus;
    /**
     * Any UI status change reloads, so a new card item is built and bound with the current enabled
     * flag.
     */
    private final ItemEnableStatus$UiStatusChangeListener uiStatusListener =
            new ItemEnableStatus$UiStatusChangeListener() {
        @Override
        public void onChange(Object change) {
            onContentChanged();
        }
    };

    /**
     * These stay null until onStartLoading assigns them, which is why onReset checks two of them
     * before unregistering.
     */
    private GetNotifiedController getNotifiedController;
    private DoNotDisturbController doNotDisturbController;
    private CallController callController;
    private NotificationController notificationController;
    private OutOfRangeController outOfRangeController;

    /**
     * Constructs a loader for the Get Notified card.
     * @param itemEnableStatus
     *            the instance of ItemEnableStatus
     */
    public GetNotifiedCardLoader(ItemEnableStatus itemEnableStatus) {
        this.itemEnableStatus = itemEnableStatus;
    }

    /**
     * Callback from GetNotifiedController for availability changes; every change reloads because
     * availability both gates the soft setup card and selects the disconnected message.
     */
    @Override
    public void onChange(Object change) {
        onContentChanged();
    }

    @Override
    protected void onStartLoading() {
        // Each controller is a service looked up by feature name on the application context and
        // cast to its type.
        getNotifiedController = (GetNotifiedController) loader.getContext().getApplicationContext()
                .getSystemService("swap_feature_get_notified");
        doNotDisturbController = (DoNotDisturbController) loader.getContext().getApplicationContext()
                .getSystemService("swap_feature_do_not_disturb");
        callController = (CallController) loader.getContext().getApplicationContext()
                .getSystemService("swap_feature_call");
        notificationController = (NotificationController) loader.getContext().getApplicationContext()
                .getSystemService("swap_feature_notification");
        outOfRangeController = (OutOfRangeController) loader.getContext().getApplicationContext()
                .getSystemService("swap_feature_out_of_range");

        // These four registrations match the four unregistrations in onReset.
        getNotifiedController.registerGetNotifiedAvailableListener(this);
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(loader.getContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        doNotDisturbController.registerListener(doNotDisturbListener);
        itemEnableStatus.registerListener(uiStatusListener);
    }

    @Override
    protected void onReset() {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(loader.getContext());
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        // The null checks let onReset run before onStartLoading. The preference and item-status
        // unregistrations need no check, as they do not use the controllers.
        if (getNotifiedController != null) {
            getNotifiedController.unregisterGetNotifiedAvailableListener(this);
        }
        if (doNotDisturbController != null) {
            doNotDisturbController.unregisterListener(doNotDisturbListener);
        }
        itemEnableStatus.unregisterListener(uiStatusListener);
    }

    @Override
    protected FirstPageItem loadInBackground() {
        // The soft setup card is only shown while Get Notified is available.
        FirstPageItem firstPageItem = null;
        // The card is shown only when the card setting is on. With soft setup enabled, it also
        // needs Get Notified to be available. For example, card on, soft setup on and unavailable
        // gives null. Card on, soft setup off and unavailable gives the regular card with its
        // disconnected message.
        boolean showCard = getNotifiedController.isGetNotifiedCardEnabled();
        if (showCard && (!getNotifiedController.isSoftSetupCardEnabled()
                || getNotifiedController.getNotifiedAvailable)) {
            firstPageItem = getNotifiedController.isSoftSetupCardEnabled() ?
                    new GetNotifiedSoftSetupCardItem(itemEnableStatus) :
                    new GetNotifiedCardItem(itemEnableStatus, getNotifiedController,
                            callController, notificationController, outOfRangeController,
                            doNotDisturbController);
        }

        // Null means the first page shows no Get Notified card.
        return firstPageItem;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The eleven watched keys are resolved from resources on each change. Only those keys
        // reload the card. TextUtils.equals treats a null key as unequal to each of them, so a
        // null key is ignored.
        String getNotifiedPreference = loader.getContext().getString(
                R.string.get_notified_preference_key_get_notified);
        String showGetNotifiedCardPreference = loader.getContext().getString(
                R.string.get_notified_preference_key_get_notified_show_card);
        String showSoftSetupCardPreference = loader.getContext().getString(
                R.string.get_notified_preference_key_get_notified_show_soft_setup_card);
        String doNotDisturbPreference = loader.getContext().getString(
                R.string.do_not_disturb_preference_key_do_not_disturb);
        String dndStartHourPreference = loader.getContext().getString(
                R.string.do_not_disturb_preference_key_start_hour);
        String dndStartMinutePreference = loader.getContext().getString(
                R.string.do_not_disturb_preference_key_start_minute);
        String dndEndHourPreference = loader.getContext().getString(
                R.string.do_not_disturb_preference_key_end_hour);
        String dndEndMinutePreference = loader.getContext().getString(
                R.string.do_not_disturb_preference_key_end_minute);
        String callPreference = loader.getContext().getString(R.string.c_call_preference_key_calls);
        String androidPreference = loader.getContext().getString(
                R.string.n_preference_key_android_notifications);
        String outOfRangePreference = loader.getContext().getString(
                R.string.oor_preference_key_out_of_range_alert);
        if (TextUtils.equals(key, getNotifiedPreference) ||
                TextUtils.equals(key, showGetNotifiedCardPreference) ||
                TextUtils.equals(key, showSoftSetupCardPreference) ||
                TextUtils.equals(key, doNotDisturbPreference) ||
                TextUtils.equals(key, dndStartHourPreference) ||
                TextUtils.equals(key, dndStartMinutePreference) ||
                TextUtils.equals(key, dndEndHourPreference) ||
                TextUtils.equals(key, dndEndMinutePreference) ||
                TextUtils.equals(key, callPreference) ||
                TextUtils.equals(key, androidPreference) ||
                TextUtils.equals(key, outOfRangePreference)) {
            onContentChanged();
        }
    }
}
