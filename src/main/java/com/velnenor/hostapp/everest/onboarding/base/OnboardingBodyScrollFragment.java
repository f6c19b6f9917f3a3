/*
 * Base for help screens: it inflates the body-scroll layout, binds the title, description and
 * progress bar, and then calls onSetupView. Later, subclasses call showHelpContentFragment to swap
 * their help steps into the help frame.
 */
package com.velnenor.hostapp.everest.onboarding.base;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * Fragment similar to OnboardingFullScrollFragment, but with an extra frame that should
 * contain views to switch between different help actions
 */
public abstract class OnboardingBodyScrollFragment extends NamedTransitionsFragment {

    public TextView mTitle;
    public TextView mDescription;
    public ProgressBar mProgress;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // onCreateView is final, so subclasses can change the screen only in onSetupView, which
        // runs after the views are bound.
        View view = inflater.inflate(R.layout.frag_onboarding_body_scroll, container, false);

        mTitle = (TextView) view.findViewById(R.id.header_title_text);
        mDescription = (TextView) view.findViewById(R.id.header_description_text);

        mProgress = (ProgressBar) view.findViewById(R.id.header_progress);
        // 0xFFFFFFFF is opaque white in ARGB; SRC_ATOP tints the spinner white and keeps its
        // alpha.
        mProgress.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
        // Progress always starts visible here, unlike the full-scroll template, which leaves it to
        // subclasses.
        mProgress.setVisibility(View.VISIBLE);

        onSetupView();

        return view;
    }

    public final void showHelpContentFragment(Fragment fragment) {
        // replace removes the current step, so the frame holds one step at a time; nothing is
        // added to the back stack, so system back does not go through the steps.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.help_content, fragment)
                .commit();
    }

    public abstract void onSetupView();
}
