/*
 * Handles a tap on an About row by opening InfoListActivity. It passes the licence entries built
 * by an OpenSourceAttributionProvider and a title string resource.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.app.Activity;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.uicomponents.info.InfoListActivity;

/**
 * Opens the list of open source licences.
 */
final class OpenSourceClickListener implements View.OnClickListener {

    private final AboutFragment fragment;

    OpenSourceClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's current activity is fetched on each tap and used both to launch the
        // screen and to build the provider.
        Activity activity = fragment.getActivity();
        InfoListActivity.startInfoListActivity(activity,
                new OpenSourceAttributionProvider(activity).licenseEntries,
                R.string.about_open_source_attribs);
    }
}
