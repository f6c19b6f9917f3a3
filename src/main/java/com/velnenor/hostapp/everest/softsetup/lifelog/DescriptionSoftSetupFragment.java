/*
 * Second LifeLog page: fills the shared layout with a cloud image, a title and a description
 * naming the app, and removes the button. On start it reports the page view to analytics if that
 * service exists.
 */
package com.velnenor.hostapp.everest.softsetup.lifelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * This is the second screen of the LifeLog Soft Setup.
 */
public class DescriptionSoftSetupFragment extends LifeLogSoftSetupFragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The base call binds image, title, description and button, which are null until it runs.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        image.setImageResource(R.drawable.img_cloud_soft_setup_lifelog);

        title.setText(R.string.soft_setup_lifelog_description_page_title);

        description.setText(getString(R.string.soft_setup_lifelog_description_page_message,
                getString(R.string.app_name)));

        button.setVisibility(View.GONE); // Remove the button.

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // activity comes from the base onAttach, which runs before onStart.
        AnalyticsController analyticsController = (AnalyticsController)
                activity.getApplicationContext().getSystemService(
                        "swap_feature_analytics");
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }
}
