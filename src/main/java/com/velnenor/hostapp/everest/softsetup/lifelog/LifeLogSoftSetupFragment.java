/*
 * Base for the LifeLog setup pages: inflates one shared page layout and exposes its image, title,
 * description and button to subclasses, which fill them after calling this onCreateView. It also
 * keeps the host activity from onAttach for the subclasses' later lifecycle methods.
 */
package com.velnenor.hostapp.everest.softsetup.lifelog;

import android.app.Activity;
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
 * Base class for a LifeLog SoftSetup screen.
 */
public abstract class LifeLogSoftSetupFragment extends Fragment {
    protected Activity activity;
    protected ImageView image;
    protected TextView title;
    protected TextView description;
    protected Button button;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(
                R.layout.soft_setup_lifelog_page, container, false);

        image = (ImageView) root.findViewById(R.id.lifelog_soft_setup_image);
        title = (TextView) root.findViewById(R.id.lifelog_soft_setup_title);
        description = (TextView) root.findViewById(R.id.lifelog_soft_setup_description_text);
        button = (Button) root.findViewById(R.id.lifelog_soft_setup_button);

        return root;
    }

    /**
     * Final, so the activity field is always set here; it stays null before attach.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
