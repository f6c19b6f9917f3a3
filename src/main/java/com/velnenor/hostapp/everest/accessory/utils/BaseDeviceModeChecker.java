package com.velnenor.hostapp.everest.accessory.utils;

import android.bluetooth.BluetoothGattService;

import com.velnenor.smartwear.ble.base.profile.ProfileManager;
import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.helper.dfuv610.DfuV610Helper;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;
import com.velnenor.smartwear.ble.helper.swapemulator.SwapEmulatorHelper;
import com.velnenor.smartwear.ble.profile.gap.GapProfile;

import java.io.IOException;

/**
 * Base Helper class for checking the status of an Everest accessory.
 */
abstract class BaseDeviceModeChecker {

    private static final Class<?> selfClass = BaseDeviceModeChecker.class;
    protected final ProfileManager profileManager;
    protected final DeviceModeCheckedListener listener;

    /**
     * Everest device modes.
     */
    public enum DeviceMode {
        NEED_REFRESH, NORMAL_MODE, DFU_MODE, UNKNOWN
    }

    /**
     * Consructor requires a ProfileManager and an instance of the Listener.
     *
     * @param profileManager the profilemanager for the connected device
     * @param listener       the listener
     */
    public BaseDeviceModeChecker(ProfileManager profileManager, DeviceModeCheckedListener listener) {
        this.profileManager = profileManager;
        this.listener = listener;
    }

    /**
     * Tries to figure out if an Everest accessory connected is currently in
     * Normal mode or DFU mode. it does so by contacting the LE peripheral and
     * querying services and reading the GAP profile appearance characteristic
     * value.
     */
    public void checkDeviceMode() {
        // With no GAP profile, no listener callback is made at all.
        GapProfile gapProfile = (GapProfile) profileManager.getProfile(GapHelper.genericAccessService, GapHelper.appearance);
        if (gapProfile != null) {
            try {
                gapProfile.requestReadAppearance(new ReadRequestResponseListener<Integer>() {
                    @Override
                    public final void onResponse(boolean success, Integer appearanceValue) {
                        if (success) {
                            int appearance = appearanceValue.intValue();
                            DeviceMode deviceMode = null;
                            // An emulator service overrides the appearance-based decision, and the
                            // subclass decides the mode.
                            boolean hasSwapEmulatorSrv = profileManager.getService(SwapEmulatorHelper.swapEmulatorService) != null;
                            if (hasSwapEmulatorSrv) {
                                deviceMode = getEmulatorDeviceMode();
                            } else {
                                BluetoothGattService basModeSrv = profileManager.getService(BasHelper.batteryService);
                                BluetoothGattService dfuModeSrv = profileManager.getService(DfuV610Helper.dfuService);
                                // Normal mode needs the battery service and appearance 1088 or
                                // 832; any other appearance with the battery service falls
                                // through.
                                if (basModeSrv != null && (1088 == appearance || 832 == appearance)) {
                                    deviceMode = DeviceMode.NORMAL_MODE;
                                } else if (dfuModeSrv != null && basModeSrv == null && (4660 == appearance || appearance == 0)) {
                                    deviceMode = DeviceMode.DFU_MODE;
                                } else {
                                    // Any other combination asks for a fresh service list instead
                                    // of guessing.
                                    deviceMode = DeviceMode.NEED_REFRESH;
                                }
                            }
                            notifyListener(deviceMode);
                        } else {
                            // A failed read is treated like an unmatched service set and asks for
                            // a refresh.
                            notifyListener(DeviceMode.NEED_REFRESH);
                        }
                    }
                });
            } catch (IOException ie) {
                // If the read cannot be sent, the caller still gets a refresh callback, so it is
                // never left waiting.
                notifyListener(DeviceMode.NEED_REFRESH);
            }
        }
    }

    /**
     * Each mode maps to one listener callback; with a null listener nothing happens.
     */
    final void notifyListener(DeviceMode mode) {
        if (listener != null) {
            // A null mode would throw here, so every path passes a non-null value.
            switch (mode) {
                case NORMAL_MODE: {
                    listener.onDeviceInNormalMode();
                    break;
                }
                case DFU_MODE: {
                    listener.onDeviceInDfuMode();
                    break;
                }
                case NEED_REFRESH: {
                    listener.onServiceListNeedRefresh();
                    break;
                }
                case UNKNOWN: {
                    listener.onUnknownServiceList();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * When connected to a SWAP Emulator the DeviceMode cannot be determined from the
     * services and the appearance value, so it is decided by this method instead.
     *
     * @return the DeviceMode for a connected SWAP Emulator
     */
    abstract protected DeviceMode getEmulatorDeviceMode();
}
