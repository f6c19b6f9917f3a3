/*
 * Shows a single soft setup page whose description names the app and whose button opens
 * GetMovingSoftSetupTryItDialog, which fires a manual Get Moving alert for the user to try.
 */
package com.velnenor.hostapp.everest.softsetup.getmoving;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * A {@link Fragment} that provide an interface for testing Get Moving.
 */
public class GetMovingSoftSetupTryItFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.soft_setup_get_moving, container, false);
        TextView textView = (TextView)view.findViewById(R.id.soft_setup_get_moving_description);
        // The description string takes the app name as its format argument.
        textView.setText(getString(R.string.soft_setup_get_moving_try_it_page_description,
                getString(R.string.app_name)));

        View trainButton = view.findViewById(R.id.soft_setup_get_moving_try_it_button);
        trainButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Each tap creates and shows a new dialog instance under the dialog's shared tag.
                new GetMovingSoftSetupTryItDialog().show(getFragmentManager(),
                        GetMovingSoftSetupTryItDialog.tag);
            }
        });
        return view;
    }

}
