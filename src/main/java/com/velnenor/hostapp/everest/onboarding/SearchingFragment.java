package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingFullScrollFragment;

/**
 * Fragment to be displayed when the app is searching for the device
 */
public class SearchingFragment extends OnboardingFullScrollFragment {

    public static final String TAG = SearchingFragment.class.getSimpleName();

    /** Interface that needs to be implemented for the parent activity */
    public interface NeedHelpListener {
        /** Notify parent that need help has been clicked */
        void onNeedHelpClick();
    }

    NeedHelpListener mNeedHelpListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the hosting activity does not implement
        // NeedHelpListener, so a wrong host fails at attach rather than on click.
        mNeedHelpListener = (NeedHelpListener) activity;
    }

    @Override
    public final void onSetupView() {
        // These names must match the ones set on the screen being left or entered, so the
        // shared-element transition can pair the views.
        setTransitionNames(bodyImage, title, description, progress);
        title.setText(R.string.startup_connect_title);
        footerBorderlessButton.setVisibility(View.VISIBLE);
        footerBorderlessButton.setText(R.string.startup_need_help);
        footerBorderlessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNeedHelpListener.onNeedHelpClick();
            }
        });

        progress.setVisibility(View.VISIBLE);
        // The string resource holds HTML markup, so it is parsed before display.
        description.setText(Html.fromHtml(getString(R.string.startup_connect_description)));
        bodyImage.setImageResource(R.drawable.img_hand);
    }
}
