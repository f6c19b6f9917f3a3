package com.velnenor.hostapp.everest.onboarding;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.ChangeTransform;
import android.transition.Slide;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.accessory.controller.onboarding.OnBoardingController;
import com.velnenor.hostapp.everest.firstpage.EverestFirstPageActivity;
import com.velnenor.smartwear.ble.base.connection.BleConnectionService;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionStateChangeListener;
import com.velnenor.smartwear.ble.scanning.BleDevice;
import com.velnenor.smartwear.ble.scanning.BleScanner;
import com.velnenor.smartwear.ble.scanning.BleScanner$BleScannerCallback;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.hostapp.bluetooth.BluetoothAdapter;
import com.velnenor.smartwear.hostapp.utils.WakefulExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * On boarding activity, that start the accessory discovery process.
 */
@SuppressWarnings("unchecked")
public class OnboardingActivity extends Activity implements
        FoundMultipleListAdapter$ConnectButtonListener,
        GetStartedFragment$GetStartedListener,
        MultipleDevicesListFragment$DeviceListProvider,
        SearchingFragment.NeedHelpListener,
        WearingStyleFragment.WearingStyleListener,
        ConnectionStateChangeListener,
        BleScanner$BleScannerCallback {

    @SuppressWarnings("rawtypes")
    private static final Class activityClass = OnboardingActivity.class;

    private static final long TIMEOUT_INTERVAL = 3000;

    private OnBoardingController onBoardingController;

    BluetoothAdapter bluetoothAdapter;

    private BleScanner bleScanner;

    private boolean bluetoothEnableRequested;

    private WakefulExecutor bleExecutor;

    private ConnectionController connectionController;

    private List deviceNameFilter;

    boolean resumed;

    boolean connected;

    boolean helpShown;

    List foundDevices;

    private boolean pendingNfcIntent;

    private Runnable resumableRunnable;

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onChange(Boolean userData) {
        // Runs on whatever thread delivers the callback; the connected guard is read here but only
        // set on the main thread, so a second true event arriving before the posted runnable runs
        // can post it twice.
        if ((boolean) userData && !connected) {
            // Cancels scan and pending timeouts first so a scan timeout cannot show help or the
            // device list after the connection is made.
            clearBackgroundWork();
            mainHandler.post(new Runnable() {

                @Override
                public final void run() {
                    // Set on the main thread so every other reader of this flag sees it from the
                    // same thread it is written on.
                    connected = true;
                    showConnectedFragment();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bluetoothAdapter = new AndroidBluetoothAdapter();
        bleExecutor = WakefulExecutor.create(this, "ONBOARDING_BLE_THREAD");
        bleScanner = new BleScanner(bleExecutor, bluetoothAdapter);

        connectionController =
                (ConnectionController) getApplication().getSystemService(
                        "swap_feature_connection");

        onBoardingController =
                (OnBoardingController) getApplication().getSystemService(
                        "swap_feature_on_boarding");

        foundDevices = new ArrayList();

        deviceNameFilter = Arrays.asList(getResources().getStringArray(R.array.device_names));

        boolean quitActivity = false;

        if (onBoardingController.isUsageApproved()) {
            // Either connection is already established somehow, or we try to connect to last known
            // device, if such present.
            quitActivity = isNfcTriggered() ? connectToDeviceIfIntentContainsNfcAddress()
                    : automaticReconnect();
        }

        // If we manage to automatically (re)connect to device, we goto the first page directly.
        if (quitActivity) {
            // Returns before setContentView, so no onboarding layout or fragment is ever created
            // in this case.
            startFirstPageAndFinish();

        } else {
            // Otherwise we procced into onboarding steps.
            setTheme(R.style.OnboardingAppThemeFullscreenTranslucent);

            setContentView(R.layout.activity_onboarding);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Make the status bar translucent.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // On recreation the fragment manager restores the back stack itself; adding get
            // started again would stack a duplicate.
            if (savedInstanceState == null) {
                // List of device is shown, when there are more than one device discovered.
                //
                // If we return from the device list by hitting back, we need to kickstart scanning
                // for devices.
                //
                // If BLE scanner reports single device discovered, we can automatically connect.
                // If none discovered, we show searching help.

                // Show the initial get started fragment.
                final FragmentTransaction fragmentTransaction =
                        getFragmentTransaction("getstarted_backstack_name");
                final GetStartedFragment newFragment = new GetStartedFragment();
                // No transition animations for get started <-> help.
                setNoTransitions(newFragment);
                fragmentTransaction.replace(R.id.fullscreen_content, newFragment,
                        GetStartedFragment.TAG);

                fragmentTransaction.commit();

                helpShown = false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String nfcLastAddress = NfcTagReader.readDeviceAddress(this, intent);
        if (!TextUtils.isEmpty(nfcLastAddress)) {
            // Only intents carrying an address replace the current one, so a tag without an
            // address keeps the earlier intent.
            setIntent(intent);
            // Store deferred intent detection, as we will check intents only in onResume().
            pendingNfcIntent = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // We are visible.
        resumed = true;

        // To get notified about connection state changes.
        connectionController.registerListener(this);

        // If a deferred NFC intent exists, connect to the device address it contains.
        if (onBoardingController.isUsageApproved() && pendingNfcIntent) {
            // The pending flag is not cleared here, so the else branch below still sees it and
            // scans instead of returning to get started.
            connectToDeviceIfIntentContainsNfcAddress();
        }

        // When connected and the wearing style runnable is pending, resume it. When a last device
        // address is known, request the wearing style view.
        if (resumableRunnable == wearingStyleRunnable && connected) {
            resumeRunnable();

        } else if (BleConnectionService.getLastDeviceAddress(this) != null) {
            resumableRunnable = wearingStyleRunnable;
            resumeRunnable();

        } else {
            if (!pendingNfcIntent) {
                // Otherwise if there is no deferred NFC intents, then start scanning for
                // other accessories.
                pendingNfcIntent = false;
                returnToGetStarted();

            } else {
                startBleScan();
            }

            // No-op after returnToGetStarted, which cleared the resumable runnable.
            resumeRunnable();
        }
        pendingNfcIntent = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Warning: Committing fragment transactions after this point may cause IllegalStateException.
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Later fragment commits check this flag, so nothing is committed while paused.
        resumed = false;
        helpShown = false;
        connectionController.unregisterListener(this);
        // Stops the scan and drops every posted runnable, including resumable ones; onResume
        // reposts the resumable one.
        clearBackgroundWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        clearBackgroundWork();

        // Executor is closed only here, after clearBackgroundWork, so no scan work is left to run
        // on it.
        bleExecutor.close();
        bleExecutor = null;
    }

    @Override
    public final void onGetStartedClick() {
        // Allow usage.
        onBoardingController.setUsageApproved(true);
        // We get started.
        if (connected) {
            showConnectedFragment();
        } else {
            // Try first to connect if NFC present.
            connectToDeviceIfIntentContainsNfcAddress();
            // Clear previous timeout runnables.
            mainHandler.removeCallbacksAndMessages(null);
            // First check after 3000 ms; the runnable reposts itself while no device is found.
            mainHandler.postDelayed(scanTimeoutRunnable, TIMEOUT_INTERVAL);
            if (resumed && !connected) {
                final FragmentTransaction fragmentTransaction =
                        getFragmentTransaction("searching_backstack_name");
                final SearchingFragment newFragment = new SearchingFragment();
                // No transition animations for get started <-> searching.
                setNoTransitions(newFragment);
                fragmentTransaction.replace(R.id.fullscreen_content, newFragment,
                        SearchingFragment.TAG);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Bluetooth LE scanning.
     */
    private void startBleScan() {
        // After one enable request the scan is attempted anyway, so the user is not asked again on
        // every resume.
        if (bluetoothEnableRequested || bluetoothAdapter.isEnabled()) {
            foundDevices.clear();
                try {
                    bleScanner.checkCommonParameters(this);
                    // Thrown before setScanTarget; only IllegalStateException is caught, so an
                    // empty filter propagates to the caller.
                    if (deviceNameFilter == null || deviceNameFilter.isEmpty()) {
                        throw new IllegalArgumentException("Illegal device name filter provided");
                    }
                    bleScanner.setScanTarget(deviceNameFilter, this);
                    bleScanner.doScan(false);
                } catch (IllegalStateException ignored) {
                    // Ignore.
                }

        } else {
            Intent enableBtIntent =
                    new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
            // Never reset, so later calls skip the enable request even if Bluetooth stays off.
            bluetoothEnableRequested = true;
        }
    }

    final void stopBleScan() {
        bleScanner.scanCancelled();
    }

    @Override
    public final void onNeedHelpClick() {
        showHelpFragment();
    }

    /**
     * Override back button press behavior from host app's default.
     */
    @Override
    public void onBackPressed() {
        // On boarding's default device list and searching help screens act as back to
        // get started screen instead of quitting the activity.
        final Fragment fragmentGetStarted = getFragmentManager().findFragmentByTag(
                GetStartedFragment.TAG);
        // Get started is the root screen, so back leaves the activity.
        if (fragmentGetStarted != null && fragmentGetStarted.isVisible()) {
            finish();
        } else {
            final Fragment fragmentSearching = getFragmentManager()
                    .findFragmentByTag(SearchingFragment.TAG);
            if (fragmentSearching != null && fragmentSearching.isVisible()) {
                returnToGetStarted();
            } else {
                final Fragment foundDevicesFragment = getFragmentManager()
                        .findFragmentByTag(MultipleDevicesListFragment.TAG);
                if (foundDevicesFragment != null && foundDevicesFragment.isVisible()) {
                    returnToGetStarted();
                } else if (connected) {
                    returnToGetStarted();
                } else {
                    // Otherwise let back button do its intended job.
                    super.onBackPressed();
                }
            }
        }
    }

    private void returnToGetStarted() {
        // Clear resumable, and go to get started screen.
        resumableRunnable = null;
        mainHandler.removeCallbacksAndMessages(null);
        // Flag 0 keeps the get started entry itself and pops only the entries above it.
        getFragmentManager().popBackStackImmediate("getstarted_backstack_name", 0);
        startBleScan();
    }

    @Override
    public final void onDeviceFound(BleDevice device) {
        // Update existing device list by adding and updating found valid devices.
        if (foundDevices.contains(device)) {
            BleDevice currentlyStoredDevice = (BleDevice) foundDevices.get(
                    foundDevices.indexOf(device));
            currentlyStoredDevice.rssi = device.rssi;
        } else {
            foundDevices.add(device);
        }
    }

    private boolean connectToDeviceIfIntentContainsNfcAddress() {
        String nfcLastAddress = NfcTagReader.readDeviceAddress(this, getIntent());
        // Rejects null and malformed addresses, so a plain NFC launch without a usable tag falls
        // back to normal onboarding.
        if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(nfcLastAddress)) {
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // Requests Bluetooth on without waiting; the connect service is started immediately
            // after.
            bluetoothAdapter.enable();
        }

        connectToDevice(nfcLastAddress);

        // Store analytics event in case device address was found in intent.
        AnalyticsController analyticsController =
                (AnalyticsController) getApplication().getSystemService(
                        "swap_feature_analytics");
        ConnectionController connectionController =
                (ConnectionController) getApplication().getSystemService(
                        "swap_feature_connection");
        if (analyticsController != null) {
            analyticsController.addBatchEvent("nfc",
                    connectionController.isConnected() ? "connected" : "connect", "");

        }

        // True whenever a valid address was read, even if connectToDevice skipped the connect
        // because that device is already connected.
        return true;
    }

    private boolean automaticReconnect() {
        String lastDeviceAddress = BleConnectionService.getLastDeviceAddress(this);
        final boolean addressCorrect =
                android.bluetooth.BluetoothAdapter.checkBluetoothAddress(lastDeviceAddress);
        // The emptiness check adds nothing once the address has passed validation, but keeps empty
        // strings out explicitly.
        if (addressCorrect && !TextUtils.isEmpty(lastDeviceAddress)) {
            // Address is valid. Connect.
            connectToDevice(lastDeviceAddress);
            // No further activities needs to continue on boarding.
            return true;
        } else {
            return false;
        }
    }

    final void connectToDevice(String address) {
        // We connect only if there are no current connection, or connected device does not match
        // to the one we want to connect.
        if (!connectionController.isConnected() //
                || !TextUtils.equals(address, BleConnectionService.getLastDeviceAddress(this))) {
            Intent connectIntent = new Intent(this, EverestConnectionService.class);
            connectIntent.setAction("com.velnenor.smartwear.ble.action.CONNECT");
            connectIntent.putExtra("device_address", address);
            startService(connectIntent);
            // Just in case, that we come here by direct NFC connection, then user should not be stuck
            // in searching state.
            getFragmentManager().popBackStackImmediate("searching_backstack_name", 0);
            // If the connected callback has not cleared the handler within 3000 ms, help is shown
            // while the connection attempt continues.
            mainHandler.postDelayed(searchTimeoutRunnable, TIMEOUT_INTERVAL);
        }
    }

    private void clearBackgroundWork() {
        mainHandler.removeCallbacksAndMessages(null);

        if (bleScanner.scanning) {
            stopBleScan();
        }
    }

    private boolean isNfcTriggered() {
        Intent intent = getIntent();
        // A null intent maps to an empty action, which never matches NDEF discovery.
        String action = intent != null ? intent.getAction() : "";
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    private void startFirstPageAndFinish() {
        Intent intent = new Intent(this, EverestFirstPageActivity.class);
        startActivity(intent);
        finish();
    }

    /** Runnable that timeouts when connection is not established or devices are not found. */
    final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            int numDevicesFound = foundDevices.size();

            // With nothing found the help screen is shown once per resume and the check repeats
            // every 3000 ms.
            if (numDevicesFound == 0) {
                if (!helpShown) {
                    showHelpFragment();
                }
                // We have not discovered any devices, with or without selected filter.  Since we
                // play by the rules, we continue scanning anyway in the hope of valid accessory
                // connecting to our host device.
                mainHandler.postDelayed(scanTimeoutRunnable, TIMEOUT_INTERVAL);

            } else {
                stopBleScan();

                // A single found device is connected without asking the user.
                if (numDevicesFound == 1) {
                    connectToDevice(((BleDevice) foundDevices.get(0)).address);
                } else {
                    // Find connectable devices.
                    List connectableDevices = new ArrayList();
                    Set bondedDevices = bluetoothAdapter.getBondedDevices();
                    // Keeps only found devices already bonded; for example 3 found with 1 bonded
                    // connects to that one, and 0 or 2 bonded shows the list.
                    for (BleDevice foundDevice : (List<BleDevice>) foundDevices) {
                        for (BluetoothDevice bondedDevice : (Set<BluetoothDevice>) bondedDevices) {
                            if (TextUtils.equals(bondedDevice.getAddress(), foundDevice.address)) {
                                connectableDevices.add(foundDevice);
                            }
                        }
                    }

                    int connectableDeviceCount = connectableDevices.size();
                    if (connectableDeviceCount == 1) {
                        connectToDevice(((BleDevice) connectableDevices.get(0)).address);
                    } else {
                        if (resumed && !connected) {
                            // Multiple devices seached with or without filter regardless finding
                            // selection from user, if no connections currently established.
                            final FragmentTransaction fragmentTransaction =
                                    getFragmentTransaction(null);
                            final MultipleDevicesListFragment newFragment =
                                    new MultipleDevicesListFragment();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                setTransitionsOnSearchingFragment(fragmentTransaction, newFragment,
                                        new Slide(), null);
                            }
                            fragmentTransaction.replace(R.id.fullscreen_content, newFragment,
                                    MultipleDevicesListFragment.TAG);
                            fragmentTransaction.commit();
                        }
                    }
                }
            }
        }
    };

    /** Posts the runnable after a timeout and remembers it so that it can be resumed. */
    private void setResumableRunnable(Runnable newRunnable) {
        // Posting before storing means a resume reposts the same runnable after another full 3000
        // ms.
        mainHandler.postDelayed(newRunnable, TIMEOUT_INTERVAL);
        resumableRunnable = newRunnable;
    }

    /**
     * Resume last executed runnable.
     */
    private void resumeRunnable() {
        if (resumableRunnable != null) {
            setResumableRunnable(resumableRunnable);
        }
    }

    /** Timeout after which user will see on boarding help, while connection may still be established. */
    private final Runnable searchTimeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // The delayed post may fire after finish(); committing fragments then is skipped.
            if (!isFinishing()) {
                clearAndShowHelp();
            }
        }
    };

    private void clearAndShowHelp() {
        getFragmentManager().popBackStackImmediate("searching_backstack_name", 0);
        showHelpFragment();
    }

    final void showHelpFragment() {
        // Skipped while paused or after onSaveInstanceState, when a commit could throw
        // IllegalStateException, and once connected.
        if (resumed && !connected) {
            final FragmentTransaction fragmentTransaction = getFragmentTransaction(null);
            final SearchingHelpFragment newFragment = new SearchingHelpFragment();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTransitionsOnSearchingFragment(fragmentTransaction, newFragment, new Slide(),
                        new Slide());
            }
            fragmentTransaction.replace(R.id.fullscreen_content, newFragment);
            fragmentTransaction.commit();

            helpShown = true;
        }
    }

    /**
     * Overrides method from ConnectButtonListener, called when user clicks on device found button.
     */
    @Override
    public final void onCardClick(String bluetoothAddress) {
        connectToDevice(bluetoothAddress);
    }

    @Override
    public final List getDeviceList() {
        // A copy, so later scan updates do not change the list a fragment is showing.
        return new ArrayList(foundDevices);
    }

    final void showConnectedFragment() {
        // Scheduled even when not resumed; onResume reposts it because it is kept as the resumable
        // runnable.
        setResumableRunnable(wearingStyleRunnable);

        if (resumed) {
            final FragmentTransaction fragmentTransaction = getFragmentTransaction(null);
            final ConnectedFragment newFragment = new ConnectedFragment();
            fragmentTransaction.replace(R.id.fullscreen_content, newFragment,
                    ConnectedFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    /** Runnable that switches into wearing style fragment after a timeout. */
    private final Runnable wearingStyleRunnable = new Runnable() {
        @Override
        public final void run() {
            // The resumed check also guards against commits after onSaveInstanceState.
            if (!isFinishing() && resumed) {
                WearingStyleFragment wearingFragment = new WearingStyleFragment();
                final FragmentTransaction fragmentTransaction = getFragmentTransaction(null);
                // Perform transition effect from connected body to wearing style image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && fragmentTransaction != null) {
                    Fragment connectedFragment = getFragmentManager().findFragmentByTag(
                            ConnectedFragment.TAG);
                    if (connectedFragment != null) {
                        View view = connectedFragment.getView();
                        if (view != null) {
                            wearingFragment.setEnterTransition(new Slide());
                            wearingFragment.setReturnTransition(null);
                            wearingFragment.setAllowReturnTransitionOverlap(false);
                            wearingFragment.setSharedElementEnterTransition(new ChangeTransform());
                            fragmentTransaction.addSharedElement(view.findViewById(R.id.body_image),
                                    getString(R.string.transition_image_body));
                            fragmentTransaction.addSharedElement(
                                    view.findViewById(R.id.header_title_text),
                                    getString(R.string.transition_title));
                            fragmentTransaction.addSharedElement(
                                    view.findViewById(R.id.header_description_text),
                                    getString(R.string.transition_description));
                        }
                    }
                }
                fragmentTransaction.replace(R.id.fullscreen_content, wearingFragment);
                fragmentTransaction.commit();
            }
        }
    };

    final FragmentTransaction getFragmentTransaction(String backstackName) {
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Every screen change is added to the back stack, so the named pops elsewhere rely on
        // these names.
        fragmentTransaction.addToBackStack(backstackName);
        return fragmentTransaction;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onOKClick() {
        startFirstPageAndFinish();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setNoTransitions(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setEnterTransition(null);
            fragment.setExitTransition(null);
            fragment.setReenterTransition(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void setTransitionsOnSearchingFragment(final FragmentTransaction fragmentTransaction,
            final Fragment newFragment,
            final Transition enterTransition, final Transition returnTransition) {
        // Perform transition effect from the searching fragment's views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && fragmentTransaction != null) {
            Fragment searchingFragment = getFragmentManager().findFragmentByTag(
                    SearchingFragment.TAG);
            // Without a visible searching view there are no shared elements, and the transaction
            // runs without the set transitions.
            if (searchingFragment != null) {
                View view = searchingFragment.getView();
                if (view != null) {
                    newFragment.setEnterTransition(enterTransition);
                    newFragment.setReturnTransition(returnTransition);
                    newFragment.setAllowReturnTransitionOverlap(false);
                    newFragment.setSharedElementEnterTransition(new ChangeTransform());
                    fragmentTransaction.addSharedElement(view.findViewById(R.id.body_image),
                            getString(R.string.transition_image_body));
                    fragmentTransaction.addSharedElement(view.findViewById(R.id.header_title_text),
                            getString(R.string.transition_title));
                    fragmentTransaction.addSharedElement(
                            view.findViewById(R.id.header_description_text),
                            getString(R.string.transition_description));
                    fragmentTransaction.addSharedElement(view.findViewById(R.id.header_progress),
                            getString(R.string.transition_progress));
                }
            }
        }
    }
}
