/*
 * Template for one help step: it inflates the help layout, binds its description, image and three
 * buttons, and then calls onSetupView. Subclasses decide which buttons show and what they do.
 */
package com.velnenor.hostapp.everest.onboarding.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * This templates contains a help screen with a description, an image, a help button,
 * a "not helping" button and a back button
 */
public abstract class OnboardingHelpFragment extends Fragment {
    public TextView description;
    public ImageView image;
    public Button notHelpingButton;
    public Button helpButton;
    public Button backButton;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Children are bound before onSetupView, so subclasses can use them without null checks.
        View view = inflater.inflate(R.layout.frag_onboarding_help, container, false);

        description = (TextView) view.findViewById(R.id.help_description_text);
        image = (ImageView) view.findViewById(R.id.help_image);

        notHelpingButton = (Button) view.findViewById(R.id.help_not_helping_button);
        helpButton = (Button) view.findViewById(R.id.help_button);
        backButton = (Button) view.findViewById(R.id.help_back_button);

        // Called on every view creation, so listeners and texts are set again after the view is
        // recreated.
        onSetupView();

        return view;
    }

    /**
     * Protected, unlike the other templates' public onSetupView, so only subclasses and this
     * package can call it directly.
     */
    protected abstract void onSetupView();
}
