/*
 * Help step with a button that opens the support page URL in a custom tab tinted with the primary
 * dark colour, and a back button that reports to the enclosing fragment. The listener comes from
 * getParentFragment, so this fragment must be a child of a fragment that implements
 * SupportPageListener.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingHelpFragment;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

/**
 * Fragment containing a link to the "Support page"
 */
public class SupportPageFragment extends OnboardingHelpFragment {
    private static final Class fragmentClass = SupportPageFragment.class;
    public interface SupportPageListener {
        void onSupportPageBackClick();
    }
    SupportPageListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the parent does not implement SupportPageListener the cast throws; if there is no
        // parent, listener is null and back clicks do nothing.
        listener = (SupportPageListener) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detach does not call into the old parent.
        listener = null;
    }

    @Override
    public final void onSetupView() {
        description.setText(Html.fromHtml(getString(R.string.startup_support_page_description)));

        // Only the help and back buttons are set here; notHelpingButton keeps whatever the layout
        // gives it.
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setText(R.string.startup_open_support_page);
        helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's context is cast to Activity, so this fails if the view was
                    // inflated with some other context.
                    final Activity activity = (Activity) v.getContext();
                    CustomChromeTabUtil.openUrlInCustomTab(
                            activity,
                            getString(R.string.support_page_url),
                            activity.getResources().getColor(R.color.colorPrimaryDark));
                }
            });

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards against clicks arriving after onDetach has cleared the listener.
                    if (listener != null) {
                        listener.onSupportPageBackClick();
                    }
                }
            });
    }
}
