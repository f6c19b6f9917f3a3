package com.velnenor.hostapp.everest.softsetup.getmoving;

import android.content.Intent;
import android.os.Bundle;

import com.velnenor.hostapp.everest.softsetup.SoftSetupFragmentActivity;
import com.velnenor.smartwear.getmoving.GetMovingAvailableListener;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.ui.GetMovingActivity;
import com.velnenor.smartwear.hostapp.feature.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SoftSetupFragmentActivity} that handles the Get Moving soft setup.
 */
public class GetMovingSoftSetupFragmentActivity extends SoftSetupFragmentActivity {

    /**
     * The controller to check the availability of Get Moving feature.
     */
    private GetMovingController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before any lifecycle callback runs, so onResume and onDone can use it
        // unguarded.
        controller = (GetMovingController)Feature.get("swap_feature_get_moving", this);
    }

    @Override
    protected final List getPageFragments() {
        ArrayList list = new ArrayList<>();
        list.add(GetMovingSoftSetupTryItFragment.class);
        return list;
    }

    @Override
    protected final void onDone() {
        // The soft setup is dismissed before leaving, so it is not offered again once the user has
        // finished it.
        controller.dismissSoftSetup();

        Intent intent = new Intent(this, GetMovingActivity.class);
        // CLEAR_TOP reuses an existing Get Moving screen instead of stacking a second copy on top
        // of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A {@link GetMovingAvailableListener} that listens for changes in the availability of Get
     * Moving. If it becomes unavailable, the soft setup will be finished.
     */
    private final GetMovingAvailableListener availableListener = new GetMovingAvailableListener() {

        @Override
        public final void onChange(Boolean available) {
            if (!(Boolean)available) {
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Feature may have gone away while paused; finish() does not stop this method, so the
        // listener below is still registered and later removed in onPause.
        if (!controller.isAvailable()) {
            finish();
        }
        controller.registerAvailableListener(availableListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the listener never outlives the visible
        // activity.
        controller.unregisterAvailableListener(availableListener);
    }
}
