/*
 * Shows the first page: an activity tracking header above a fixed list of card loaders, with a
 * menu for settings, about and the user guide. One ItemEnableStatus is shared by the feature card
 * loaders and the Settings menu item; it is computed from the firmware update state before the
 * page is built and updated from FotaController callbacks while the activity is resumed. A change
 * reaches the cards through the status's notifier and the menu by invalidating it, and only when
 * the enabled value actually flips.
 */
package com.velnenor.hostapp.everest.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.cards.ConnectionCardLoader;
import com.velnenor.hostapp.everest.cards.HeartRateFailedCardLoader;
import com.velnenor.hostapp.everest.cards.SleepNeededCardLoader;
import com.velnenor.hostapp.everest.cards.ThirdPartyConnectionCardLoader;
import com.velnenor.hostapp.everest.menu.about.AboutActivity;
import com.velnenor.hostapp.everest.menu.settings.EverestSettingsListActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingHeader;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.fota.ui.FotaCardLoader;
import com.velnenor.smartwear.getmoving.ui.GetMovingCardLoader;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedCardLoader;
import com.velnenor.smartwear.lifelog.ui.LifeLogSmallCardLoader;
import com.velnenor.smartwear.lifelog.ui.LifeLogSoftSetupCardLoader;
import com.velnenor.smartwear.smartwakeup.ui.SmartWakeUpCardLoader;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageActivity;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: activity figures in the header above the cards of the band and its features.
 * While a firmware update runs, the feature cards and the Settings item are disabled.
 */
public class EverestFirstPageActivity extends FirstPageActivity
        implements OnFotaStatusChangeListener {

    private final ItemEnableStatus itemEnableStatus = new ItemEnableStatus();

    private FotaController fotaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status is set before super.onCreate runs, so anything the base class builds during
        // creation sees the current firmware state.
        fotaController = (FotaController) getApplicationContext()
                .getSystemService("swap_feature_fota");
        itemEnableStatus.enabled = !isFotaUpdateInProgress(fotaController.fotaStatus.state);
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // header, and adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.header_list, new ActivityTrackingHeader())
                    .commit();
        }
    }

    @Override
    public List createItemLoaders() {
        ThirdPartyConnectionController thirdPartyController = (ThirdPartyConnectionController)
                getApplicationContext().getSystemService("swap_feature_third_party_connection");
        // The list order is the order handed to the base activity; only the get notified, get
        // moving and smart wake up loaders receive the shared status, so only those cards follow
        // the firmware update state.
        List loaders = new ArrayList();
        loaders.add(new ConnectionCardLoader());
        loaders.add(new HeartRateFailedCardLoader());
        loaders.add(new SleepNeededCardLoader());
        loaders.add(new ThirdPartyConnectionCardLoader(thirdPartyController));
        loaders.add(new FotaCardLoader());
        loaders.add(new GetNotifiedCardLoader(itemEnableStatus));
        loaders.add(new GetMovingCardLoader(itemEnableStatus));
        loaders.add(new SmartWakeUpCardLoader(itemEnableStatus));
        loaders.add(new LifeLogSoftSetupCardLoader());
        loaders.add(new LifeLogSmallCardLoader());
        return loaders;
    }

    @Override
    public void onResume() {
        super.onResume();
        fotaController.registerOnFotaStateChangeListener(this);
        // Changes made while paused gave no callback.
        onChange(fotaController.fotaStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fotaController.unregisterOnFotaStateChangeListener(this);
    }

    @Override
    public void onChange(FotaStatus status) {
        boolean enabled = !isFotaUpdateInProgress(status.state);
        // Example: moving from transferring to validating keeps enabled false, so neither the
        // cards nor the menu are notified; moving from validating to any state outside the four in
        // progress turns it true and notifies both.
        if (itemEnableStatus.enabled != enabled) {
            itemEnableStatus.enabled = enabled;
            itemEnableStatus.changeNotifier.notifyChange(enabled);
            // Asks for the menu to be prepared again, so onPrepareOptionsMenu re-applies the
            // Settings enable state.
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * A new firmware offered, preparing, transferring or validating counts as in progress.
     */
    private static boolean isFotaUpdateInProgress(FotaState state) {
        return state == FotaState.FOTA_NEW_FIRMWARE_AVAILABLE
                || state == FotaState.FOTA_PREPARING_TO_TRANSFER
                || state == FotaState.FOTA_TRANSFERRING
                || state == FotaState.FOTA_VALIDATING_IMAGE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only Settings follows the update state; About and the user guide stay usable during an
        // update.
        menu.findItem(R.id.action_settings).setEnabled(itemEnableStatus.enabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled item returns true to mark the selection consumed; any other id falls
        // through to the base class.
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, EverestSettingsListActivity.class));
            return true;
        } else if (menuItem.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (menuItem.getItemId() == R.id.action_user_guide) {
            // The user guide opens in a custom tab tinted with the primary dark color rather than
            // in a screen of the app.
            CustomChromeTabUtil.openUrlInCustomTab(this, getString(R.string.user_guide_url),
                    getResources().getColor(R.color.colorPrimaryDark));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
