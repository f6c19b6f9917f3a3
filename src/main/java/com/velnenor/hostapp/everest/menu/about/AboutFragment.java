/*
 * Shows the About screen as a list of rows: application version, firmware version of the MainApp
 * device part, the last wearable Bluetooth address, terms of use and open-source attributions.
 * While started, the fragment listens to the device info controller, and each change rebuilds the
 * whole list. The lifecycle sets things up in order before buildItems can run: onAttach stores the
 * activity and controller, onCreate makes the debug listener, and onActivityCreated creates the
 * adapter, all before onStart or onChange.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.feature.bridge.DeviceInfoFeatureBridge$DevicePart;
import com.velnenor.smartwear.ble.base.connection.BleConnectionService;
import com.velnenor.smartwear.deviceinfo.DeviceInfoController;
import com.velnenor.smartwear.deviceinfo.DeviceInfoListener;
import com.velnenor.smartwear.deviceinfo.data.DeviceInfo;
import com.velnenor.smartwear.deviceinfo.data.DevicePartVersion;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for showing information about the app.
 */
public class AboutFragment extends ListFragment implements DeviceInfoListener {

    /**
     * Stays null if the lookup in onAttach returns null; onStart and onStop check for that.
     */
    private DeviceInfoController deviceInfoService = null;
    SharedPreferences mPrefs;
    private AboutAdapter mAdapter;
    /**
     * Null until the first onChange, which makes the firmware row show the not-available text.
     */
    private DeviceInfo mDeviceInfo;
    private View.OnClickListener mClickListener;
    private Activity mActivity;

    /**
     * Build the list of items.
     */
    private void buildItems() {
        // Needs mAdapter from onActivityCreated and mActivity from onAttach, and builds every row
        // anew on each call.
        List<AboutItem> items = new ArrayList<AboutItem>();
        AboutItem appversionItem = new AboutItem(
                getString(R.string.about_application_version),
                getVersionName(),
                true);
        appversionItem.clickListener = mClickListener;
        items.add(appversionItem);
        items.add(new AboutItem(getString(R.string.about_firmware_version),
                getFirmwareVersion(), false));

        String wearableAddress = BleConnectionService.getLastDeviceAddress(mActivity);
        String addressText = getString(R.string.about_bt_address,
                getString(R.string.app_name));
        // A null or empty stored address shows the not-available text instead.
        if (TextUtils.isEmpty(wearableAddress)) {
            wearableAddress = getString(R.string.about_information_not_available);
        }
        items.add(new AboutItem(addressText, wearableAddress, false));

        AboutItem termsItem = new AboutItem(getString(R.string.about_terms_of_use));
        termsItem.clickListener = new TermsClickListener(this);
        items.add(termsItem);

        AboutItem openSourceItem = new AboutItem(getString(R.string.about_open_source_attribs), null,
                true);
        openSourceItem.clickListener = new OpenSourceClickListener(this);
        items.add(openSourceItem);

        // Clearing before addAll keeps repeated calls from onStart and onChange from duplicating
        // rows.
        mAdapter.clear();
        mAdapter.addAll(items);
    }

    private String getVersionName() {
        PackageManager pm = mActivity.getPackageManager();
        String versionName;

        try {
            // Reads the versionName of this app's own package, and falls back to the unknown text
            // if the package is not found.
            versionName = pm.getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = getString(R.string.unknown);
        }

        return versionName;
    }

    private String getFirmwareVersion() {
        // Returns the version of the first part whose name equals MainApp. With no info yet, or no
        // such part, it returns the not-available text.
        if (mDeviceInfo != null) {
            for (DevicePartVersion item : (Iterable<DevicePartVersion>) mDeviceInfo.devices) {
                if (TextUtils.equals(DeviceInfoFeatureBridge$DevicePart.MainApp.name(), item.name)) {
                    return item.version;
                }
            }
        }

        return getString(R.string.about_information_not_available);
    }

    @Override
    public final void onChange(Object deviceInfo) {
        mDeviceInfo = (DeviceInfo)deviceInfo;
        buildItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new AboutAdapter(this, mActivity);
        setListAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The controller is looked up by name on the application and kept for registering in
        // onStart and removing in onStop.
        deviceInfoService = (DeviceInfoController) activity.getApplication().getSystemService("swap_feature_device_info");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, where the menu is emptied while this
        // screen shows.
        setHasOptionsMenu(true);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mClickListener = new DebugMenuActivator();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (deviceInfoService != null)
            deviceInfoService.registerListener(this);

        // Built on every start so the version and address rows are current even when no device
        // info change arrives.
        buildItems();

        AnalyticsController analyticsService =
                (AnalyticsController) getActivity().getApplicationContext()
                        .getSystemService("swap_feature_analytics");
        if (analyticsService != null) {
            analyticsService.pushAppView(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (deviceInfoService != null) {
            deviceInfoService.changeNotifier.removeListener(AboutFragment.this);
        }
    }

}
