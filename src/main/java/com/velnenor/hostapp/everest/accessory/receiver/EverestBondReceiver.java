package com.velnenor.hostapp.everest.accessory.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.velnenor.hostapp.everest.accessory.controller.onboarding.OnBoardingController;
import com.velnenor.hostapp.everest.onboarding.OnboardingActivity;
import com.velnenor.smartwear.ble.base.receivers.BondReceiver;

/**
 * A custom {@link BondReceiver} which overrides
 * {@link BondReceiver#onBondEstablished(Context, BluetoothDevice)} method.
 * In this method if approval of terms of usage is {@code false} app will be redirected to
 * the {@link OnboardingActivity}. If approval of terms of usage is {@code true} parent
 * method {@link BondReceiver#onBondEstablished(Context, BluetoothDevice)}
 * will be called.
 */
public class EverestBondReceiver extends BondReceiver {


    @Override
    public final void onBondEstablished(Context context, BluetoothDevice device) {
        // The controller is looked up by name on the application context; a null result would
        // throw on the next line.
        final OnBoardingController controller = (OnBoardingController) context.getApplicationContext()
                .getSystemService("swap_feature_on_boarding");
        if (controller.isUsageApproved()) {
            super.onBondEstablished(context, device);
        } else {
            // Terms are not yet approved, so the user is sent to onboarding and the parent bond
            // handling is skipped entirely.
            Intent onboardingIntent = new Intent(context, OnboardingActivity.class);
            // A receiver context has no activity task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(onboardingIntent);
        }
    }
}
