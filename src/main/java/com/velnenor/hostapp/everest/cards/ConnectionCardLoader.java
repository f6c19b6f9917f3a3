/*
 * Builds the band status card for the first page and rebuilds it whenever one of the band's state
 * sources changes. onStartLoading looks up the controllers from the application context and
 * registers one listener per source plus a Bluetooth state receiver, onReset removes them, and
 * every listener ends by calling onContentChanged so the card is loaded again. Battery level and
 * the low flag are cached in fields from their listeners, while the other values are read from the
 * controllers during loadInBackground, where a fixed priority order picks the card.
 */
package com.velnenor.hostapp.everest.cards;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryMode;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryModeController;
import com.velnenor.hostapp.everest.accessory.controller.mode.ModeChangeListener;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlSettings;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.battery.BatteryLevelListener;
import com.velnenor.smartwear.battery.BatteryLowLevelListener;
import com.velnenor.smartwear.battery.BatteryStatus;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionStateChangeListener;
import com.velnenor.smartwear.findmyband.FindMyBandActivedListener;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

/**
 * Loads the card about the band itself: Bluetooth off, band disconnected, the stamina mode
 * offer while its battery is low, or the connected card with battery level and mode.
 */
public final class ConnectionCardLoader extends FirstPageItemLoader {

    private ConnectionController connectionController;
    private BatteryController batteryController;
    private AccessoryModeController modeController;
    private RemoteControlController remoteControlController;
    private FindMyBandController findMyBandController;
    /**
     * Starts unknown until the first level arrives; loadInBackground pairs it with batteryLow in a
     * BatteryStatus.
     */
    int batteryLevel = BatteryStatus.UNKNOWN_LEVEL;
    /**
     * Written by the low-level listener; it stays false until a report arrives, so no stamina
     * offer can appear before then.
     */
    boolean batteryLow;

    private final ConnectionStateChangeListener connectionListener =
            new ConnectionStateChangeListener() {
                @Override
                public void onChange(Boolean connected) {
                    // A connect or disconnect needs no stored value, because loadInBackground asks
                    // the connection controller directly.
                    onContentChanged();
                }
            };

    private final BatteryLevelListener batteryLevelListener = new BatteryLevelListener() {
        @Override
        public void onChange(Integer level) {
            // Stored before onContentChanged, so the reload requested next already sees the new
            // level.
            batteryLevel = level;
            onContentChanged();
        }
    };

    private final BatteryLowLevelListener batteryLowListener = new BatteryLowLevelListener() {
        @Override
        public void onChange(Boolean low) {
            batteryLow = low;
            onContentChanged();
        }
    };

    private final BatteryController.StaminaModeChangeListener staminaListener =
            new BatteryController.StaminaModeChangeListener() {
                @Override
                public void onChange(Void ignored) {
                    onContentChanged();
                }
            };

    private final ModeChangeListener modeListener = new ModeChangeListener() {
        @Override
        public void onChange(AccessoryMode mode) {
            onContentChanged();
        }
    };

    private final RemoteControlSettings.SettingsChangeListener remoteControlListener =
            new RemoteControlSettings.SettingsChangeListener() {
                @Override
                public void onChange(Void ignored) {
                    onContentChanged();
                }
            };

    /** The disconnected card shows its lost-band button once find my band activates. */
    private final FindMyBandActivedListener findMyBandListener = new FindMyBandActivedListener() {
        @Override
        public void onChange(Boolean active) {
            onContentChanged();
        }
    };

    /**
     * Any Bluetooth adapter state broadcast triggers a reload; loadInBackground then checks
     * whether Bluetooth is enabled.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onContentChanged();
        }
    };

    @Override
    protected void onStartLoading() {
        // Controllers are looked up on every start and kept in fields, so onReset unregisters from
        // the same instances it registered with.
        Context context = loader.getContext();
        connectionController = (ConnectionController) context.getApplicationContext()
                .getSystemService("swap_feature_connection");
        batteryController = (BatteryController) context.getApplicationContext()
                .getSystemService("swap_feature_battery");
        modeController = (AccessoryModeController) context.getApplicationContext()
                .getSystemService("swap_feature_accessory_mode");
        remoteControlController = (RemoteControlController) context.getApplicationContext()
                .getSystemService("swap_feature_remote_control");
        findMyBandController = (FindMyBandController) context.getApplicationContext()
                .getSystemService("swap_feature_find_my_band");
        connectionController.registerListener(connectionListener);
        // Both battery notifiers are sticky, so the last reported values arrive at once.
        batteryController.registerBatteryLevelListener(batteryLevelListener);
        batteryController.registerLowLevelListener(batteryLowListener);
        batteryController.registerStaminaModeChangeListener(staminaListener);
        modeController.registerModeChangeListener(modeListener);
        remoteControlController.registerChangeListener(remoteControlListener);
        findMyBandController.changeNotifier.addListener(findMyBandListener);
        // The receiver is registered on the loader's context and unregistered from that same
        // context in onReset.
        context.registerReceiver(bluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onReset() {
        // Reset has to undo every registration made in onStartLoading; otherwise the listeners
        // would keep this loader reachable and keep calling onContentChanged.
        connectionController.unregisterListener(connectionListener);
        batteryController.batteryLevelNotifier.removeListener(batteryLevelListener);
        batteryController.unregisterLowLevelListener(batteryLowListener);
        batteryController.unregisterStaminaModeChangeListener(staminaListener);
        modeController.unregisterModeChangeListener(modeListener);
        remoteControlController.unregisterChangeListener(remoteControlListener);
        findMyBandController.changeNotifier.removeListener(findMyBandListener);
        loader.getContext().unregisterReceiver(bluetoothStateReceiver);
    }

    @Override
    protected FirstPageItem loadInBackground() {
        // Order decides the card: Bluetooth off beats disconnected, which beats the stamina offer,
        // which beats the connected card. Example: Bluetooth on, connected, battery low, stamina
        // off and offer not yet shown gives the stamina offer.
        if (!new AndroidBluetoothAdapter().isEnabled()) {
            return new BluetoothDisabledCardItem();
        }
        if (!connectionController.isConnected()) {
            return new DisconnectedCardItem();
        }
        // Built only once connected, so the Bluetooth and disconnected cards never need battery
        // values.
        BatteryStatus batteryStatus = new BatteryStatus(batteryLevel, batteryLow);
        // The offer is made once: answering it either way records it in the controller.
        if (batteryLow && !batteryController.isStaminaEnabled()
                && !batteryController.isStaminaModePromotedCardShown()) {
            return new StaminaModePromotedCardItem(batteryStatus);
        }
        // The connected card combines the cached battery status with the mode, the selected remote
        // control and the stamina flags, all read from the controllers at load time.
        Context context = loader.getContext();
        // Auto stamina switches the heart rate sensor off, like stamina mode does.
        return new ConnectedCardItem(context, context.getResources(), batteryStatus,
                modeController.mode, remoteControlController.getSelectedRemoteControl(),
                remoteControlController.isEnabled(),
                batteryController.isInAutoStaminaBatteryMode(),
                batteryController.isStaminaEnabled());
    }
}
