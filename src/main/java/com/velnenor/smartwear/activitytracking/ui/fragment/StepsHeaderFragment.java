/*
 * Header page for steps. It sets the steps background, icon and steps unit label on the view the
 * base class inflates. It then starts a StepsLoader under R.id.at_loader with itself as the
 * callbacks, which the base class must therefore implement.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.loader.StepsLoader;

public final class StepsHeaderFragment extends BaseActivityTrackingAnimatedHeaderFragment
{

    public StepsHeaderFragment()
    {
    }

    public final Loader onCreateLoader(int i, Bundle args)
    {
        return new StepsLoader(getActivity().getApplicationContext());
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = super.onCreateView(layoutinflater, viewgroup, bundle);
        view.setBackgroundResource(R.drawable.header_page_steps_background);
        iconView.setImageResource(R.drawable.ic_top_header_steps);
        unitView.setText(R.string.at_steps_unit);
        getLoaderManager().initLoader(R.id.at_loader, null, this);
        return view;
    }

    protected final int getActivityType()
    {
        return 1;
    }

    protected final String getFormattedValue(int i)
    {
        // Steps are a count, so values go through the number formatter rather than the minutes
        // formatter used by the running, sleeping and walking headers.
        return super.getFormattedNumber(i);
    }
}
