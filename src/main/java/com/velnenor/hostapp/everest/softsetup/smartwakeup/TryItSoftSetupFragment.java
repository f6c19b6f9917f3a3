/*
 * Soft-setup page that invites the user to try Smart Wake Up and opens
 * SoftSetupTrySmartWakeUpDialog when its button is pressed. It relies on the parent class to
 * inflate the layout and provide the image, info and tryItButton views, then fills them in. Each
 * start of the fragment reports a screen view to the analytics service when that service exists.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

public class TryItSoftSetupFragment extends SmartWakeUpSoftSetupFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inherited views are only used after this call, since the parent creates them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        image.setImageResource(R.drawable.img_soft_setup_button);
        image.setScaleType(ImageView.ScaleType.FIT_END);
        info.setText(Html.fromHtml(getString(R.string.soft_setup_smart_wake_up_try_it_page_description)));
        tryItButton.setText(R.string.soft_setup_try_it_button);
        tryItButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new dialog is created on each press, tagged with the dialog's simple class
                // name.
                SoftSetupTrySmartWakeUpDialog dialog = new SoftSetupTrySmartWakeUpDialog();
                dialog.show(getFragmentManager(), SoftSetupTrySmartWakeUpDialog.simpleName);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Activity activity = getActivity();
        Context appContext = activity.getApplicationContext();
        AnalyticsController analytics = (AnalyticsController) appContext
                .getSystemService("swap_feature_analytics");
        // The analytics service may be absent, in which case no view is reported.
        if (analytics != null) {
            analytics.pushAppView(this);
        }
    }
}
