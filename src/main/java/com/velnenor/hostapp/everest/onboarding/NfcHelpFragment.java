/*
 * NFC help screen with an animated image and a "not helping" button that reports to the parent
 * fragment. The listener is the parent fragment, set in onAttach and cleared in onDetach. The
 * click handler checks for null, so taps after detaching are ignored. The animation is obtained in
 * onSetupView and must exist before onResume starts it. It runs only between onResume and onPause.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingHelpFragment;

/**
 * Fragment prompting users to locate an NFC tag on the phone.
 */
public class NfcHelpFragment extends OnboardingHelpFragment {
    @SuppressWarnings("unused")
    private static final Class CLASS = NfcHelpFragment.class;

    NfcHelpFragment$NfcNotHelpingListener listener;
    private AnimationDrawable animation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback target is the parent fragment, not the activity, and it must implement the
        // interface or the cast throws.
        listener = (NfcHelpFragment$NfcNotHelpingListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener makes later clicks do nothing through the null check.
        listener = null;
    }

    @Override
    protected final void onSetupView() {
        notHelpingButton.setVisibility(View.VISIBLE);
        notHelpingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onNfcNotHelpingClick();
                }
            }
        });

        description.setText(Html.fromHtml(getString(R.string.startup_nfc_help_description)));
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_ob_nfc_help_anim);
        // The cast requires the drawable resource to be an AnimationDrawable.
        animation = (AnimationDrawable) image.getDrawable();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The animation starts each time the screen resumes, and onPause stops it again.
        animation.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        animation.stop();
    }
}
