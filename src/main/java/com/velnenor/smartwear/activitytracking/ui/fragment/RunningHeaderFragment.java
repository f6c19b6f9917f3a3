/*
 * Header page for running. After the base class inflates the view, it sets the running background,
 * icon and unit label and starts a RunningLoader under R.id.at_loader. It passes itself as the
 * callbacks, so the base class must implement LoaderCallbacks. Loaded integer values become text
 * as minutes through getFormattedValue.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.loader.RunningLoader;

public final class RunningHeaderFragment extends BaseActivityTrackingAnimatedHeaderFragment
{

    public RunningHeaderFragment()
    {
    }

    public final Loader onCreateLoader(int i, Bundle args)
    {
        // The loader id and arguments are ignored, and the application context keeps the activity
        // out of the loader.
        return new RunningLoader(getActivity().getApplicationContext());
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        view.setBackgroundResource(R.drawable.header_page_running_background);
        iconView.setImageResource(R.drawable.ic_top_header_running);
        unitView.setText(R.string.at_activity_unit);
        getLoaderManager().initLoader(R.id.at_loader, null, this);
        return view;
    }

    protected final int getActivityType()
    {
        return 3;
    }

    protected final String getFormattedValue(int i)
    {
        return getFormattedMinutes(i);
    }
}
