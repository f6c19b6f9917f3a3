/*
 * First LifeLog page: fills the shared layout with a hand image, a title naming the app and a
 * fixed description, and removes the button. On start it reports the page view to analytics when
 * that service is present.
 */
package com.velnenor.hostapp.everest.softsetup.lifelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * This is the first screen of the LifeLog Soft Setup.
 */
public class IntroSoftSetupFragment extends LifeLogSoftSetupFragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        image.setImageResource(R.drawable.img_hand_soft_setup_lifelog);

        // The title string takes the app name as its format argument.
        title.setText(getString(R.string.soft_setup_lifelog_intro_page_title,
                getString(R.string.app_name)));

        description.setText(R.string.soft_setup_lifelog_intro_page_message);

        button.setVisibility(View.GONE); // Remove the button.

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        AnalyticsController analyticsController = (AnalyticsController)
                activity.getApplicationContext().getSystemService(
                        "swap_feature_analytics");
        // A null lookup means no analytics service is registered, so the view is not reported.
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }
}
