/*
 * Fills the help layout inherited from the base class with restart instructions and an image, and
 * wires its buttons to callbacks on the parent fragment. The listener is taken from
 * getParentFragment in onAttach and cleared in onDetach, so clicks that arrive after detaching are
 * dropped. The back button is shown only when the fragment's arguments allow it.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingHelpFragment;

public class RestartHelpFragment extends OnboardingHelpFragment {

    @SuppressWarnings("rawtypes")
    private static final Class fragmentClass = RestartHelpFragment.class;

    /**
     * Callback interface for listening to button clicks.
     */
    public interface RestartNotHelpingListener {

        public void onRestartNotHelpingClick();

        public void onRestartBackClick();

    }

    RestartNotHelpingListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the parent fragment does not implement RestartNotHelpingListener, the cast throws
        // ClassCastException at attach time. A null parent leaves the listener null, and clicks
        // are then ignored.
        this.listener = (RestartNotHelpingListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    protected final void onSetupView() {

        notHelpingButton.setVisibility(View.VISIBLE);
        notHelpingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onRestartNotHelpingClick();
                }
            }
        });

        // The default of true means the back button shows unless the key is explicitly false. The
        // arguments bundle is read without a null check, so one must have been set.
        if (getArguments().getBoolean("show_back_button_key", true)) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onRestartBackClick();
                    }
                }
            });
        }

        // The app name is passed three times to fill three placeholders in the description format.
        description.setText(Html.fromHtml(getString(R.string.startup_restart_help_description, getString(R.string.app_name), getString(R.string.app_name), getString(R.string.app_name))));
        image.setVisibility(View.VISIBLE);
        image.setImageResource(R.drawable.ic_ob_restart_help);
    }
}
