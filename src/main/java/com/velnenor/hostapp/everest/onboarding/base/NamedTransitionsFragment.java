package com.velnenor.hostapp.everest.onboarding.base;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.view.View;

import com.velnenor.hostapp.everest.R;

/**
 * Fragment containing helper functions for animations
 */
public abstract class NamedTransitionsFragment extends Fragment {

    /**
     * Called to add transition names to views
     * @param bodyImage view to receive the body image transition name
     * @param title view to receive the title transition name
     * @param description view to receive the description transition name
     * @param progress view to receive the progress transition name
     */
    @TargetApi(21)
    public final void setTransitionNames(
            View bodyImage,
            View title,
            View description,
            View progress) {
        // setTransitionName exists only from API 21, so older versions skip naming and fall back
        // to no shared-element transition.
        if (Build.VERSION.SDK_INT >= 21) {
            // Each view may be null, so a screen that lacks one of the four views passes null and
            // that name is skipped.
            if (bodyImage != null) {
                bodyImage.setTransitionName(getString(R.string.transition_image_body));
            }
            if (title != null) {
                title.setTransitionName(getString(R.string.transition_title));
            }
            if (description != null) {
                description.setTransitionName(getString(R.string.transition_description));
            }
            if (progress != null) {
                progress.setTransitionName(getString(R.string.transition_progress));
            }
        }
    }
}
