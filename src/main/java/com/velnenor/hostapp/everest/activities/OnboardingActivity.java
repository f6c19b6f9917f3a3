/*
 * Runs first-time pairing. It shows a welcome page, scans over BLE for devices whose names match a
 * resource list, and lets the user pick one, or takes an address from an NFC intent. It then asks
 * EverestConnectionService to connect and moves on to the home screen. Fragments are swapped into
 * the fullscreen container through beginTransaction2 only while canShowFragments holds, and the
 * searching page sits on a named back-stack entry that connectToDevice, onBackPressed and onResume
 * pop. A handler created on the UI thread carries the search, connect and finish tasks, and
 * onPause and onDestroy drop them all. Once onboarding has started and a device address is stored,
 * onCreate and onResume skip the flow and open EverestFirstPageActivity.
 */
package com.velnenor.hostapp.everest.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Slide;
import android.view.View;
import android.view.Window;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.features.onboarding.OnboardingFeature;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.activities.nfc.NfcIntentParser;
import com.velnenor.hostapp.everest.activities.ui.ConnectedFragment;
import com.velnenor.hostapp.everest.activities.ui.DeviceListFragment;
import com.velnenor.hostapp.everest.activities.ui.DeviceListListener;
import com.velnenor.hostapp.everest.activities.ui.DeviceSelectionListener;
import com.velnenor.hostapp.everest.activities.ui.FoundDevicesFragment;
import com.velnenor.hostapp.everest.activities.ui.OnboardingDoneListener;
import com.velnenor.hostapp.everest.activities.ui.SearchingFragment;
import com.velnenor.hostapp.everest.activities.ui.SearchingListener;
import com.velnenor.hostapp.everest.activities.ui.WelcomeFragment;
import com.velnenor.hostapp.everest.activities.ui.WelcomeListener;
import com.velnenor.smartwear.ble.base.storage.DeviceAddressStorage;
import com.velnenor.smartwear.ble.scan.BleScanner;
import com.velnenor.smartwear.ble.scan.ScanCallback;
import com.velnenor.smartwear.ble.scan.ScannedDevice;
import com.velnenor.smartwear.core.ConnectionListener;
import com.velnenor.smartwear.core.SmartWearApplication;
import com.velnenor.smartwear.core.analytics.AnalyticsFeature;
import com.velnenor.smartwear.core.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.core.bluetooth.BluetoothAdapterWrapper;
import com.velnenor.smartwear.core.thread.WorkerThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class OnboardingActivity extends Activity
        implements WelcomeListener, DeviceListListener, SearchingListener,
                   DeviceSelectionListener, OnboardingDoneListener,
                   ScanCallback, ConnectionListener {

    private final Class SELF_CLASS = OnboardingActivity.class;

    /**
     * Name of the back-stack entry pushed with the searching page; popping with flag 0 keeps that
     * entry, while flag 1 (inclusive) removes it as well.
     */
    private static final String BACK_STACK_NAME = "searching_fragment_back_stack_name";
    /**
     * Delay before connectTimeoutTask runs after a connect request; the search timeout and the
     * finish task use the same 3000 ms as literals.
     */
    private static final long TIMEOUT_MS = 3000;

    /**
     * Holds each scanned device once; onDeviceFound updates entries in place and startScan clears
     * the list.
     */
    List foundDevices;

    BluetoothAdapterWrapper bluetoothAdapter;

    private BleScanner bleScanner;

    private OnboardingFeature onboardingState;

    /**
     * True between onResume and onPause or onSaveInstanceState; gates fragment commits through
     * canShowFragments.
     */
    boolean resumed;
    /**
     * Set only by markConnected; once true it blocks fragment changes and makes Back open the home
     * screen.
     */
    boolean connected;
    /**
     * Set when the found-devices page is pushed; cleared on pause and on a fresh create.
     */
    boolean pendingTransition;
    /**
     * Set by onNewIntent when an NFC address arrives, so the next onResume leaves the back stack
     * as it is.
     */
    private boolean newIntentReceived;
    private SmartWearApplication everestApp;
    /**
     * Once the enable request has been shown, later resumes start a scan even if Bluetooth is
     * still off, so the request is not repeated.
     */
    private boolean btEnableRequested;

    private List deviceNameFilters;
    Handler handler;
    /**
     * Cleared on connect and whenever the searching entry is popped; onBackPressed uses it to
     * restart scanning instead of leaving.
     */
    boolean searchPending;

    private final android.app.FragmentManager.OnBackStackChangedListener
            backStackListener = new OnboardingBackStackListener(this);

    private final Runnable connectTimeoutTask = new ConnectTimeoutRunnable(this);

    final Runnable searchTimeoutTask = new SearchTimeoutRunnable(this);
    final Runnable finishTask = new FinishOnboardingRunnable(this);

    /**
     * Marks onboarding as started before the NFC intent is handled, so later lifecycle calls treat
     * the user as returning.
     */
    @Override
    public final void onStartSearch() {
        onboardingState.setOnboardingStarted(true);
        handleNfcIntent(getIntent());
        // Clears every pending runnable, including a connect timeout that handleNfcIntent may have
        // just posted, before posting the search timeout.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(searchTimeoutTask, 3000L);
        if (canShowFragments()) {
            // The searching page is tagged so later pages can find it as the source of
            // shared-element transitions.
            FragmentTransaction frTransaction = beginTransaction2(true, BACK_STACK_NAME);
            frTransaction.replace(R.id.fullscreen_content, new SearchingFragment(),
                    SearchingFragment.TAG);
            frTransaction.commit();
        }
    }

    @Override
    public final void onShowDevices() {
        showDevicesPage();
    }

    /**
     * Fragment changes need the activity resumed, since committing a transaction after
     * onSaveInstanceState throws IllegalStateException, and no connection yet.
     */
    public final boolean canShowFragments() {
        return resumed && !connected;
    }

    private void handleNfcIntent(Intent intent) {
        // Read before connecting, so the analytics label reflects the earlier state: "connected"
        // if already connected, otherwise "connect".
        boolean connectedState = ((SmartWearApplication) getApplication()).isConnected();
        // Null when the intent carries no device address, in which case nothing happens.
        String address = NfcIntentParser.getDeviceAddress(this, intent);
        if (address != null) {
            connectToDevice(address);
            AnalyticsFeature analytics = (AnalyticsFeature) getApplication().getSystemService("swap_feature_analytics");
            if (analytics != null) {
                String status = connectedState ? "connected" : "connect";
                analytics.trackEvent("nfc", status, "");
            }

        }
    }

    @Override
    public final void onDeviceFound(ScannedDevice device) {
        // Duplicates are found with ScannedDevice.equals; a repeat keeps the first stored object
        // and position and takes only the newer rssi. For example, a device seen at -70 and then
        // at -55 stays one entry with rssi -55.
        if (foundDevices.contains(device)) {
            ((ScannedDevice)
                    foundDevices.get(foundDevices.indexOf(device)))
                    .rssi = device.rssi;
        } else {
            foundDevices.add(device);
        }
    }

    @Override
    public final void onDeviceSelected(String address) {
        connectToDevice(address);
    }

    /**
     * The connection runs in EverestConnectionService, started with the CONNECT action and the
     * address extra. The back stack is then popped down to the searching entry, keeping it (flag
     * 0), and the connect timeout is posted.
     */
    final void connectToDevice(String address) {
        Intent intent = new Intent(this, EverestConnectionService.class);
        intent.setAction("com.velnenor.smartwear.ble.action.CONNECT");
        intent.putExtra("device_address", address);
        startService(intent);
        getFragmentManager().popBackStackImmediate(BACK_STACK_NAME, 0);
        searchPending = false;
        handler.postDelayed(connectTimeoutTask, TIMEOUT_MS);
    }

    // Found devices that are also bonded with this phone
    List getBondedFoundDevices() {
        // The result keeps scan order; each found device is compared by address against every
        // bonded device, so the cost grows with both sizes.
        List list = new ArrayList();
        Set bondedDevices = bluetoothAdapter.getBondedDevices();
        for (ScannedDevice device : (List<ScannedDevice>) foundDevices) {
            for (BluetoothDevice bondedDevice : (Set<BluetoothDevice>) bondedDevices) {
                if (TextUtils.equals(bondedDevice.getAddress(), device.address)) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    /**
     * Calling finish removes onboarding from the task, so Back on the home screen does not return
     * here.
     */
    private void launchFirstPage() {
        startActivity(new Intent(this, EverestFirstPageActivity.class));
        finish();
    }

    /**
     * Pushed under its own back-stack name; the shared-element source is the current
     * SearchingFragment when one exists.
     */
    void showDeviceList() {
        if (canShowFragments()) {
            FragmentTransaction transaction = beginTransaction2(true, "list_back_stack_name");
            DeviceListFragment page = new DeviceListFragment();
            addSharedElementTransitions(transaction, getFragmentManager().findFragmentByTag(SearchingFragment.TAG), page);
            transaction.replace(R.id.fullscreen_content, page);
            transaction.commit();
        }
    }

    /**
     * Same as showDeviceList, but with an unnamed back-stack entry, and it records that a
     * transition is pending.
     */
    final void showDevicesPage() {
        if (canShowFragments()) {
            FragmentTransaction transaction = beginTransaction2(true, null);
            FoundDevicesFragment page = new FoundDevicesFragment();
            addSharedElementTransitions(transaction, getFragmentManager().findFragmentByTag(SearchingFragment.TAG), page);
            transaction.replace(R.id.fullscreen_content, page);
            transaction.commit();
            pendingTransition = true;
        }
    }

    FragmentTransaction beginBackStackTransaction() {
        return beginTransaction2(true, null);
    }

    /**
     * Always returns true.
     */
    boolean markConnected() {
        connected = true;
        return true;
    }

    /**
     * finishTask is posted even while paused, but onPause clears it. The ConnectedFragment checks
     * resumed alone, because canShowFragments would be false once connected is set.
     */
    void onDeviceConnected() {
        handler.postDelayed(finishTask, 3000L);
        if (resumed) {
            beginTransaction2(true, null).replace(R.id.fullscreen_content, new ConnectedFragment())
                    .commit();
        }
    }

    @Override
    public final List getFoundDevices() {
        // Returns a copy, so callers cannot change the activity's list and later additions do not
        // appear in it.
        return new ArrayList(foundDevices);
    }

    @Override
    public final void onOnboardingFinished() {
        launchFirstPage();
    }

    /**
     * The tag becomes the back-stack entry name; null gives an unnamed entry.
     */
    final FragmentTransaction beginTransaction2(boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        return transaction;
    }

    /**
     * Does nothing below Lollipop or without a source fragment, and fragmentTo must be non-null.
     * The fade return transition is set even if the source has no view, but shared elements need
     * that view.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void addSharedElementTransitions(FragmentTransaction transaction, Fragment fragmentFrom, Fragment fragmentTo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transaction != null && fragmentFrom != null) {
            Fade fade = new Fade();
            fragmentTo.setReturnTransition(fade);
            View view = fragmentFrom.getView();
            if (view != null) {
                setupTransitions(view, fragmentTo, transaction);
            }
        }
    }

    /**
     * Links three views to transition names from string resources; the target fragment's layout
     * must carry matching names for the bounds change to animate.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions(View view, Fragment target, FragmentTransaction transaction) {
        ChangeBounds changeBounds = new ChangeBounds();
        target.setSharedElementEnterTransition(changeBounds);

        Slide enterSlide = new Slide();
        target.setEnterTransition(enterSlide);

        transaction.addSharedElement(view.findViewById(R.id.title_text), getString(R.string.transition_title));
        transaction.addSharedElement(view.findViewById(R.id.description_text), getString(R.string.transition_description));
        transaction.addSharedElement(view.findViewById(R.id.connect_progress), getString(R.string.transition_progress));
    }

    @Override
    public final void onScanFinished() {
        // Clears the search and connect timeouts but keeps a pending finish task; the result is
        // shown on the UI thread because this callback may arrive elsewhere.
        handler.removeCallbacks(searchTimeoutTask);
        handler.removeCallbacks(connectTimeoutTask);
        if (!connected) {
            runOnUiThread(new ScanFinishedRunnable(this));
        }
    }

    @Override
    public final void onScanStarted() {
    }

    /**
     * Clears earlier results and sets the callback before starting. A null or empty filter list
     * throws IllegalArgumentException, which is outside the catch and reaches the caller (onResume
     * or onBackPressed); only IllegalStateException from the scanner is swallowed.
     */
    private void startScan() {
        foundDevices.clear();
        try {
            BleScanner scanner = bleScanner;
            List filters = deviceNameFilters;
            scanner.setCallback(this);
            if (filters == null || filters.isEmpty()) {
                throw new IllegalArgumentException("Illegal device name filter provided");
            }
            scanner.startScan(filters, this);
            scanner.setContinuous(false);
        } catch (IllegalStateException ignored) {
        }
    }

    final void stopScan() {
        bleScanner.stopScan();
    }

    /**
     * When connected, Back goes to the home screen. During a pending search it pops the searching
     * entry inclusively and starts a new scan. Otherwise it falls back to the default Back.
     */
    @Override
    public void onBackPressed() {
        if (connected) {
            launchFirstPage();
        } else if (searchPending) {
            getFragmentManager().popBackStackImmediate(BACK_STACK_NAME, 1);
            searchPending = false;
            startScan();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        foundDevices = new ArrayList();
        // Every scan filters on the names in the device_names array resource.
        deviceNameFilters = Arrays.asList(getResources().getStringArray(R.array.device_names));
        bluetoothAdapter = new AndroidBluetoothAdapter();
        WorkerThread workerThread = WorkerThread.create(this, "ONBOARDING_BLE_THREAD");
        bleScanner = new BleScanner(workerThread, bluetoothAdapter);
        onboardingState = (OnboardingFeature) getApplication().getSystemService("swap_feature_on_boarding");
        // For a returning user an NFC intent is still handled, and with a stored device address
        // the activity jumps to the home screen before any layout is inflated.
        if (onboardingState.isOnboardingStarted()) {
            handleNfcIntent(getIntent());
            String connectedDevice = DeviceAddressStorage.getDeviceAddress(this);
            if (connectedDevice != null) {
                launchFirstPage();
                return;
            }
        }
        setContentView(R.layout.activity_onboarding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Draw the system bar backgrounds ourselves
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On recreation the fragment manager restores earlier fragments, so the welcome page is
        // added only on a fresh start, outside the back stack.
        if (savedInstanceState == null) {
            beginTransaction2(false, null).replace(R.id.fullscreen_content, new WelcomeFragment(), WelcomeFragment.TAG).commit();
            pendingTransition = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timeouts and the finish task so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only intents with an NFC device address replace getIntent and set newIntentReceived.
        // Once onboarding has started the intent is acted on at once; otherwise onStartSearch
        // reads it later through getIntent.
        String address = NfcIntentParser.getDeviceAddress(this, intent);
        if (address != null) {
            setIntent(intent);
            newIntentReceived = true;
        }
        if (onboardingState.isOnboardingStarted()) {
            handleNfcIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed stops further fragment commits, and all handler callbacks are dropped,
        // so timeouts and finishTask do not survive a pause.
        resumed = false;
        everestApp.removeConnectionListener(this);
        handler.removeCallbacksAndMessages(null);
        if (bleScanner.scanning) {
            stopScan();
        }
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        pendingTransition = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // everestApp is first assigned here, and onPause relies on that assignment.
        everestApp = (SmartWearApplication) getApplicationContext();
        everestApp.addConnectionListener(this);
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
        String connectedAddress = DeviceAddressStorage.getDeviceAddress(this);
        // Once onboarding has started, a connection or a stored address skips scanning entirely.
        if (onboardingState.isOnboardingStarted() && (connected || connectedAddress != null)) {
            launchFirstPage();
        } else {
            // Without a fresh NFC intent, any searching page left on the back stack is removed
            // inclusively so the scan restarts from the page below it; the flag is reset either
            // way.
            if (!newIntentReceived) {
                getFragmentManager().popBackStackImmediate(BACK_STACK_NAME, 1);
                searchPending = false;
            }
            newIntentReceived = false;
            // On the first resume with Bluetooth off, the system enable request is shown and
            // recorded; the next resume scans whatever the adapter state.
            if (btEnableRequested || bluetoothAdapter.isEnabled()) {
                startScan();
            } else {
                Intent enableBluetooth = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivity(enableBluetooth);
                btEnableRequested = true;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the activity as not resumed so no fragment transaction is committed after state
        // has been saved.
        resumed = false;
    }
}
