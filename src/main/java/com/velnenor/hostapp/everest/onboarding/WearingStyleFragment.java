/*
 * Wearing-style onboarding step: shows an image, a description whose HTML carries the app name and
 * a tips link, and an OK button that tells the host activity to continue. The link spans are
 * replaced with custom tab spans in the primary dark colour.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingFullScrollFragment;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

/**
 * Introduces the wearing style tips and prompts the user to continue
 */
public final class WearingStyleFragment extends OnboardingFullScrollFragment {

    /** Interface that needs to be implemented for the parent activity */
    public interface WearingStyleListener {
        /** Notify parent that OK has been clicked */
        void onOKClick();
    }

    WearingStyleListener mListener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement WearingStyleListener, or this cast throws a
        // ClassCastException on attach.
        mListener = (WearingStyleListener) activity;
    }

    @Override
    public final void onSetupView() {
        // Progress is passed as null, so it gets no transition name on this screen.
        setTransitionNames(bodyImage, title, description, null);
        title.setText(R.string.startup_wearing_style_title);

        final int accentColor = getResources().getColor(R.color.colorPrimaryDark);
        // The app name and tips URL fill the string's format arguments before the result is parsed
        // as HTML, which creates the link spans.
        description.setText(Html.fromHtml(getString(R.string.startup_wearing_style_description,
                getString(R.string.app_name),
                getString(R.string.wearing_style_tips_url))));
        // Runs after the text is set, because it works on the spans already in the description.
        CustomChromeTabUtil.replaceWithCustomChromeTabSpans(description, accentColor);
        // Links take the description's current text colour, so they look like the text around
        // them.
        description.setLinkTextColor(description.getCurrentTextColor());

        footerBorderlessButton.setVisibility(View.VISIBLE);
        footerBorderlessButton.setText(android.R.string.ok);
        footerBorderlessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invokes the activity captured in onAttach.
                mListener.onOKClick();
            }
        });

        bodyImage.setImageResource(R.drawable.img_wearing_style);
    }
}
