/*
 * Configures the shared soft-setup activity for LifeLog: its background, its three page classes,
 * and what happens when the flow is done, which is hiding the LifeLog setup card and closing.
 */
package com.velnenor.hostapp.everest.softsetup.lifelog;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.softsetup.SoftSetupFragmentActivity;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the lifelog soft setup pages.
 */
public class LifeLogSoftSetupFragmentActivity extends SoftSetupFragmentActivity {
    @Override
    protected final int getBackgroundResource() {
        return R.drawable.img_bg_soft_setup_lifelog;
    }

    @Override
    protected final List getPageFragments() {
        // Holds page classes, not instances, in the order intro, description, get-it.
        ArrayList<Object> list = new ArrayList<>();
        list.add(IntroSoftSetupFragment.class);
        list.add(DescriptionSoftSetupFragment.class);
        list.add(GetItSoftSetupFragment.class);
        return list;
    }

    @Override
    protected final void onDone() {
        LifeLogController llController = (LifeLogController)
                getApplicationContext().getSystemService("swap_feature_lifelog");
        // This is the same card-hiding call the get-it button makes before it closes the flow.
        llController.enableSoftSetupCard(false);
        finish();
    }
}
