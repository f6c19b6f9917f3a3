/*
 * Onboarding screen shown after connecting. onSetupView fills the views inherited from the base
 * fragment with the connected title, a description containing the app name, a visible header icon
 * and the hand image.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingFullScrollFragment;

/**
 * Onboarding Connected screen.
 */
public class ConnectedFragment extends OnboardingFullScrollFragment {
    public static final String TAG = ConnectedFragment.class.getSimpleName();

    @Override
    public final void onSetupView() {
        // Transition names go to the body image, title and description, with null passed for the
        // fourth view.
        setTransitionNames(bodyImage, title, description, null);
        title.setText(R.string.startup_connect_title);
        // The app name is substituted as the format argument of the description string.
        description.setText(getString(R.string.startup_connected_description,
                getString(R.string.app_name)));
        headerImage.setVisibility(View.VISIBLE);
        headerImage.setImageResource(R.drawable.icn_onboard_connected);
        bodyImage.setImageResource(R.drawable.img_hand);
    }
}
