/*
 * Shows today's step count on a details page. A StepsLoader is started when the fragment is
 * attached. Each ActivityData it delivers has its value written to dataView as a plain formatted
 * number rather than minutes. The other members supply the image, title, lifelog description and
 * activity type string for the base class.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.app.Activity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.activitytracking.ui.loader.StepsLoader;

public final class StepsActivityTrackingDetailsFragment extends BaseActivityTrackingDetailsFragment
    implements LoaderCallbacks
{

    public StepsActivityTrackingDetailsFragment()
    {
    }

    public final Loader onCreateLoader(int i, Bundle args)
    {
        return new StepsLoader(getActivity().getApplicationContext());
    }

    public final void onLoadFinished(Loader loader, Object obj)
    {
        ActivityData data = (ActivityData)obj;
        dataView.setText(getFormattedNumber(data.value));
    }

    protected final int getImageResId()
    {
        return R.drawable.img_details_steps;
    }

    protected final int getTitleResId()
    {
        return R.string.at_steps_today;
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The loader is started with null arguments and this fragment as the callbacks, so
        // onCreateLoader and onLoadFinished below produce and display its results.
        getLoaderManager().initLoader(R.id.at_loader, null, this);
    }

    protected final int getLifelogDescriptionResId()
    {
        return R.string.at_lifelog_steps_description;
    }

    protected final String getLifelogActivityType()
    {
        return "Steps";
    }

    public final void onLoaderReset(Loader loader)
    {
    }
}
