/*
 * Builds the home screen as a list of cards. It maps card type keys to view factories and gathers
 * the card data providers into one CardLoader. It reloads that loader when lifelog or
 * firmware-update state changes. While resumed it listens to the firmware-update feature, and each
 * resume or state callback runs refreshCardLoader, which compares the current state with the last
 * values it acted on and calls onContentChanged only on a difference. A static CardState is shared
 * by three providers and the settings menu item, so disabling it during a firmware update affects
 * all of them and survives recreation of the activity.
 */
package com.velnenor.hostapp.everest.activities;

import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.base.BaseCardActivity;
import com.velnenor.hostapp.everest.cards.EverestCardProvider;
import com.velnenor.hostapp.everest.cards.EverestCardViewFactory;
import com.velnenor.hostapp.everest.menu.about.AboutActivity;
import com.velnenor.hostapp.everest.menu.settings.EverestSettingsListActivity;
import com.velnenor.smartwear.activitytracking.ui.ActivityCardProvider;
import com.velnenor.smartwear.activitytracking.ui.ActivityCardViewFactory;
import com.velnenor.smartwear.battery.BatteryFeature;
import com.velnenor.smartwear.battery.ui.BatteryCardProvider;
import com.velnenor.smartwear.battery.ui.BatteryCardViewFactory;
import com.velnenor.smartwear.core.analytics.AnalyticsFeature;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifelogFeature;
import com.velnenor.smartwear.fota.FotaCardIds;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStateListener;
import com.velnenor.smartwear.fota.feature.FotaFeature;
import com.velnenor.smartwear.fota.ui.FotaCard;
import com.velnenor.smartwear.fota.ui.FotaCardProvider;
import com.velnenor.smartwear.fota.ui.FotaCardViewFactory;
import com.velnenor.smartwear.fota.ui.FotaFailedCardViewFactory;
import com.velnenor.smartwear.fota.ui.FotaProgressCardViewFactory;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedCardProvider;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedFooterViewFactory;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedHeaderViewFactory;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedItemViewFactory;
import com.velnenor.smartwear.lifelog.LifelogCardIds;
import com.velnenor.smartwear.lifelog.ui.LifelogCardProvider;
import com.velnenor.smartwear.lifelog.ui.LifelogCardViewFactory;
import com.velnenor.smartwear.lifelog.ui.LifelogSoftSetupCardViewFactory;
import com.velnenor.smartwear.smartwakeup.ui.SmartWakeUpCardProvider;
import com.velnenor.smartwear.smartwakeup.ui.SmartWakeUpCardViewFactory;
import com.velnenor.smartwear.uicomponents.cards.CardLoader;
import com.velnenor.smartwear.uicomponents.cards.CardState;
import com.velnenor.smartwear.uicomponents.cards.SingleButtonCardProvider;
import com.velnenor.smartwear.uicomponents.cards.SingleButtonCardViewFactory;

import java.util.ArrayList;
import java.util.List;

public class EverestFirstPageActivity extends BaseCardActivity implements FotaStateListener {

    /**
     * Static, so one instance outlives each activity instance; the same object is handed to the
     * providers in onCreateLoader and read by onPrepareOptionsMenu.
     */
    private static CardState sCardState = new CardState();

    FotaFeature mFotaManager;
    private LifelogFeature mLifelogManager;
    /**
     * Last lifelog state acted on; it starts at false, so an enabled lifelog forces a reload on
     * the first refresh.
     */
    private boolean mLifelogEnabled = false;
    /**
     * Last firmware-update state acted on; it is null until the first refresh, so any non-null
     * state then triggers a reload.
     */
    private FotaState mFotaState;

    /**
     * Each key selects the factory that builds views for cards of that type. Keys 6 and 8 both get
     * a SingleButtonCardViewFactory, and the firmware and lifelog keys come from constants in
     * those modules. SparseArray.put replaces an existing key, so a constant equal to one of the
     * literal keys would silently swap out a factory.
     */
    @Override
    protected final SparseArray createViewFactories() {
        SparseArray mapping = new SparseArray();
        mapping.put(1, new ActivityCardViewFactory());
        mapping.put(2, new BatteryCardViewFactory());
        mapping.put(8, new SingleButtonCardViewFactory());
        mapping.put(3, new GetNotifiedHeaderViewFactory());
        mapping.put(4, new GetNotifiedItemViewFactory());
        mapping.put(5, new GetNotifiedFooterViewFactory());
        mapping.put(6, new SingleButtonCardViewFactory());
        mapping.put(7, new SmartWakeUpCardViewFactory());
        mapping.put(FotaCard.getCardType(), new FotaCardViewFactory());
        mapping.put(FotaCardIds.firmware_update_progress_card, new FotaProgressCardViewFactory());
        mapping.put(FotaCardIds.firmware_update_failed_card, new FotaFailedCardViewFactory());
        mapping.put(9, new EverestCardViewFactory());
        mapping.put(LifelogCardIds.lifelog_soft_setup_card, new LifelogSoftSetupCardViewFactory());
        mapping.put(LifelogCardIds.lifelog_card, new LifelogCardViewFactory());
        return mapping;
    }

    @Override
    protected final boolean isHeaderView(View view) {
        // Header detection uses the view tag alone; a null view or any other tag counts as not a
        // header.
        return view != null && "FitnessHeaderItem".equals(view.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both features come from getSystemService with custom names, and later calls on these
        // fields are made without null checks, so the application context must supply them.
        mFotaManager = (FotaFeature) getApplicationContext().getSystemService("swap_feature_fota");
        mLifelogManager = (LifelogFeature) getApplicationContext().getSystemService("swap_feature_lifelog");
    }

    /**
     * The providers are handed to CardLoader in this list order, together with a handler bound to
     * the main looper.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Handler handler = new Handler(getMainLooper());
        List dataLoaders = new ArrayList();
        dataLoaders.add(new ActivityCardProvider());
        BatteryFeature batteryService = (BatteryFeature) getApplicationContext().getSystemService("swap_feature_battery");
        dataLoaders.add(new BatteryCardProvider(batteryService, new BatteryCardCallback(this)));
        dataLoaders.add(new EverestCardProvider());
        dataLoaders.add(new FotaCardProvider());
        dataLoaders.add(new LifelogCardProvider());
        dataLoaders.add(new GetNotifiedCardProvider(sCardState));
        dataLoaders.add(new SmartWakeUpCardProvider(sCardState));
        // The settings card opens the same EverestSettingsListActivity as the settings menu item
        // and shares sCardState with it.
        dataLoaders.add(new SingleButtonCardProvider(getString(R.string.uc_single_button_settings), getString(R.string.uc_settings_description, getString(R.string.app_name)), new Intent(this, EverestSettingsListActivity.class), sCardState));
        return new CardLoader(this, handler, dataLoaders);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with addListener in onResume, so firmware callbacks arrive only while the
        // activity is in the foreground.
        mFotaManager.removeListener((FotaStateListener) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFotaManager.addListener((FotaStateListener) this);
        // Runs after registering, so a change that happened while paused is still caught by
        // comparing against the stored values.
        refreshCardLoader();
    }

    @Override // FotaStateListener
    public final void onFotaStateChanged(Object obj) {
        // The callback argument is ignored; refreshCardLoader reads the current state back from
        // the feature instead.
        refreshCardLoader();
    }

    private void refreshCardLoader() {
        // Does nothing until the loader framework has created the card loader.
        Loader cardLoader = getLoaderManager().getLoader(1);
        if (cardLoader != null) {
            boolean lifelogEnabled = mLifelogManager.isLifelogEnabled();
            FotaState fotaState = mFotaManager.status.state;
            // A lifelog change takes priority. If lifelog and firmware state both changed, only
            // this branch runs and mFotaState keeps its old value. Example: stored (false, null),
            // current (true, FOTA_TRANSFERRING) gives a reload with mLifelogEnabled set to true
            // and sCardState untouched. The next call then sees only the firmware difference and
            // disables the shared state.
            if (mLifelogEnabled != lifelogEnabled) {
                cardLoader.onContentChanged();
                mLifelogEnabled = lifelogEnabled;
            } else if (mFotaState != fotaState) {
                boolean isFotaUpdateInProgress = false;
                // These four states count as an update in progress; any other state, including
                // null, re-enables the shared card state.
                if (fotaState == FotaState.FOTA_NEW_FIRMWARE_AVAILABLE
                        || fotaState == FotaState.FOTA_PREPARING_TO_TRANSFER
                        || fotaState == FotaState.FOTA_TRANSFERRING
                        || fotaState == FotaState.FOTA_VALIDATING_IMAGE) {
                    isFotaUpdateInProgress = true;
                }
                // Set before the reload, so cards rebuilt by the GetNotified, SmartWakeUp and
                // settings providers see the new value.
                sCardState.enabled = !isFotaUpdateInProgress;
                cardLoader.onContentChanged();
                mFotaState = fotaState;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics is optional: when the lookup returns null, tracking is skipped.
        AnalyticsFeature analytics = (AnalyticsFeature) getApplicationContext().getSystemService("swap_feature_analytics");
        if (analytics != null) {
            analytics.trackActivity(this);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item is greyed out whenever the shared card state is disabled, for example
        // during a firmware transfer.
        menu.findItem(R.id.action_settings).setEnabled(sCardState.isEnabled());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Settings and About start their activities and report the event as consumed; any other id
        // goes to the superclass.
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, EverestSettingsListActivity.class));
            return true;
        } else if (menuItem.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
}
