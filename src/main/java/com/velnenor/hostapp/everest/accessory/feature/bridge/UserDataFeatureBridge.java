/*
 * Pushes the user's sex, weight, height and age to the accessory's user data characteristic. While
 * enabled, it registers itself with the user data controller as the accessory user data provider
 * and listens to the controller's user data provider. Each change, and the current value at enable
 * time, is converted to AhsUserData and written. disable() clears that registration and stops
 * listening.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge;

import android.os.Handler;
import android.os.Looper;

import com.velnenor.smartwear.ble.base.profile.WriteRequestResponseListener;
import com.velnenor.smartwear.ble.profile.ahs.AhsUserDataProfile;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsUserData;
import com.velnenor.smartwear.fitnesstracking.user.AccessoryUserDataProvider;
import com.velnenor.smartwear.fitnesstracking.user.UserData;
import com.velnenor.smartwear.fitnesstracking.user.UserDataController;
import com.velnenor.smartwear.fitnesstracking.user.UserDataListener;
import com.velnenor.smartwear.fitnesstracking.user.UserDataProvider;
import com.velnenor.smartwear.hostapp.feature.AccessoryFeatureBridge;

import java.io.IOException;

/**
 * Bridge between user controller and profile
 */
public class UserDataFeatureBridge implements AccessoryUserDataProvider, UserDataListener, AccessoryFeatureBridge {

    private static final Class selfClass = UserDataFeatureBridge.class;
    private final UserDataController userDataController;
    private final AhsUserDataProfile userDataProfile;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UserDataFeatureBridge(UserDataController controller, AhsUserDataProfile userDataProfile) {
        this.userDataController = controller;
        this.userDataProfile = userDataProfile;
    }

    @Override
    public final void enable() {
        // userDataProvider is read from the controller at call time, so it must already be set.
        // The current data is written at once, so the accessory does not wait for the first
        // change.
        userDataController.accessoryUserDataProvider = this;
        UserDataProvider userDataProvider = userDataController.userDataProvider;
        userDataProvider.registerListener(this);
        requestWriteUserData(userDataProvider.getUserData());
    }

    @Override
    public final void disable() {
        userDataController.accessoryUserDataProvider = null;
        userDataController.userDataProvider.unregisterListener(this);
    }

    /**
     * Called by the provider for each user data change while enabled, and each change becomes a
     * full write.
     */
    @Override
    public final void onChange(UserData value) {
        requestWriteUserData(value);
    }

    /**
     * Request a write of user data to the accessory.
     *
     * @param userData User data to be written.
     */
    private void requestWriteUserData(UserData userData) {
        AhsUserData ahsUserData;
        // With no user data, the no-argument AhsUserData is written instead of skipping the write.
        if (userData == null) {
            ahsUserData = new AhsUserData();
        } else {
            // Argument order is isFemale, weight, height, age and must match the AhsUserData
            // constructor.
            ahsUserData = new AhsUserData(!userData.isMale(), userData.getWeight(),
                    userData.getHeight(), userData.getAge());
        }

        try {
            userDataProfile.requestWriteGatt(new WriteRequestResponseListener() {
                @Override
                public void onResponse(boolean success) {
                    // the write result is not acted upon
                }
            }, ahsUserData);
        } catch (IOException e) {
            // write failures are ignored
        }
    }
}
