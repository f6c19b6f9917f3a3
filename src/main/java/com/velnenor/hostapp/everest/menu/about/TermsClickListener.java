/*
 * Handles a tap on an About row by opening the terms of use URL in a Chrome custom tab, tinted
 * with the app's dark primary colour.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.app.Activity;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

/**
 * Opens the terms of use.
 */
final class TermsClickListener implements View.OnClickListener {

    private final AboutFragment fragment;

    TermsClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // The URL and the toolbar colour both come from the activity's resources, so they follow
        // its current configuration.
        CustomChromeTabUtil.openUrlInCustomTab(activity,
                activity.getString(R.string.terms_of_use_url),
                activity.getResources().getColor(R.color.colorPrimaryDark));
    }
}
