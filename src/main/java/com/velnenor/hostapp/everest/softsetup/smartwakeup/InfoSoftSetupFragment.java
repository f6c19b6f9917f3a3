/*
 * First Smart Wake Up page: puts an image and info text into the shared page layout and hides the
 * try-it button. On start it reports the page view to analytics if the service is found; onResume
 * adds nothing to the base.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * First sub fragment displayed in the smart wake up soft setup.
 */
public class InfoSoftSetupFragment extends SmartWakeUpSoftSetupFragment {
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The base call binds image, info and tryItButton, which are null until it runs.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        image.setImageResource(R.drawable.img_smart_wake_up_soft_setup);
        info.setText(R.string.soft_setup_smart_wake_up_info_page_description);

        tryItButton.setVisibility(View.GONE);

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // getActivity() is non-null here because onStart runs while the fragment is attached.
        AnalyticsController analyticsController = (AnalyticsController) getActivity()
                .getApplicationContext().getSystemService("swap_feature_analytics");
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
