/*
 * Base for the Smart Wake Up setup pages: inflates one shared page layout and binds its image,
 * info text and try-it button for subclasses to fill after calling this onCreateView.
 */
package com.velnenor.hostapp.everest.softsetup.smartwakeup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * Base class for SmartWakeUp soft setup pages.
 */
public abstract class SmartWakeUpSoftSetupFragment extends Fragment {
    /**
     * Package-private so the page subclasses in this package can set them; null until onCreateView
     * runs.
     */
    ImageView image;
    TextView info;
    Button tryItButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View root = inflater.inflate(
                R.layout.soft_setup_smart_wake_up_page, container, false);

        image = (ImageView) root.findViewById(R.id.smart_wake_up_soft_setup_image);
        info = (TextView) root.findViewById(R.id.smart_wake_up_soft_setup_info);
        tryItButton = (Button) root.findViewById(R.id.smart_wake_up_try_it_button);

        return root;
    }
}
