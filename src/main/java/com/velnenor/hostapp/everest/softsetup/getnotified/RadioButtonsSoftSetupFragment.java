/*
 * Base for the soft setup pages: inflates one layout holding an image, title, question,
 * description, a radio group with positive and negative buttons, two buttons and a separator, and
 * stores each view in a package-visible field for subclasses to fill in. Both radio buttons send
 * their clicks to this fragment's onClick, which subclasses must implement. onAttach requires the
 * host activity to implement SoftSetupFragmentListener and keeps it as the listener.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * Base class for create view. It displays default layout with two radio
 * buttons.
 */
public abstract class RadioButtonsSoftSetupFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity saved in onAttach; subclasses use it to reach the application context.
     */
    Activity activity;
    ImageView imageView;
    TextView titleText;
    TextView questionText;
    TextView descriptionText;
    RadioGroup radioGroup;
    RadioButton positiveRadioButton;
    RadioButton negativeRadioButton;
    Button firstButton;
    Button secondButton;
    TextView separatorText;
    /**
     * The host activity cast to the listener interface in onAttach, so it is set before any view
     * exists.
     */
    SoftSetupFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.radio_buttons_soft_setup_page, container, false);
        imageView = (ImageView) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_image);
        titleText = (TextView) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_title);
        questionText = (TextView) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_question);
        descriptionText = (TextView) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_description_text);
        radioGroup = (RadioGroup) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_radio_group);
        positiveRadioButton = (RadioButton) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_radio_positive);
        // Clicks go to the onClick that each subclass provides through View.OnClickListener, which
        // this abstract class declares but does not implement.
        positiveRadioButton.setOnClickListener(this);
        negativeRadioButton = (RadioButton) root.findViewById(R.id.get_notified_radio_buttons_soft_setup_radio_negative);
        negativeRadioButton.setOnClickListener(this);
        firstButton = (Button) root.findViewById(R.id.get_notified_radio_buttons_first_button);
        secondButton = (Button) root.findViewById(R.id.get_notified_radio_buttons_second_button);
        separatorText = (TextView) root.findViewById(R.id.get_notified_radio_buttons_separator);
        return root;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A failed cast is rethrown naming the activity, so a host without the interface fails at
        // attach time instead of at a later call.
        try {
            listener = (SoftSetupFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SoftSetupFragmentListener");
        }
    }
}
