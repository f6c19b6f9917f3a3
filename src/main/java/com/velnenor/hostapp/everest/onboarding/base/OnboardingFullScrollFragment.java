package com.velnenor.hostapp.everest.onboarding.base;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * This templates contains a header (which in turn contains a header image, a title,
 * a description and a progress view), a body image, and a footer (which contains a text and
 * a couple of buttons) wrapped around a scroll view
 */
public abstract class OnboardingFullScrollFragment
        extends NamedTransitionsFragment {

    public TextView title;
    public TextView description;
    public ProgressBar progress;
    public ImageView headerImage;
    public ImageView bodyImage;
    public TextView footerText;
    public Button footerButton;
    public Button footerBorderlessButton;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Every view looked up below must exist in this layout; one that is missing stays null and
        // fails once a subclass uses it.
        View view = inflater.inflate(R.layout.frag_onboarding_full_scroll, container, false);

        title = (TextView) view.findViewById(R.id.header_title_text);
        description = (TextView) view.findViewById(R.id.header_description_text);

        progress = (ProgressBar) view.findViewById(R.id.header_progress);
        // Tinted white here, but visibility is left to subclasses; SearchingFragment shows it,
        // WearingStyleFragment does not.
        progress.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);

        headerImage = (ImageView) view.findViewById(R.id.header_image);
        bodyImage = (ImageView) view.findViewById(R.id.body_image);

        footerButton = (Button) view.findViewById(R.id.footer_button);
        footerBorderlessButton = (Button) view.findViewById(R.id.footer_borderless_button);
        footerText = (TextView) view.findViewById(R.id.footer_text);

        // Called last so every field is set before subclasses configure the views.
        onSetupView();

        return view;
    }

    public abstract void onSetupView();
}
