/*
 * Shows today's walking total on a details page. A WalkingLoader is started when the fragment is
 * attached, and the value of each ActivityData it delivers is written into dataView as formatted
 * minutes. The remaining members supply the image, title, lifelog description and activity type
 * string the base class asks for.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.app.Activity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.activitytracking.ui.loader.WalkingLoader;

public final class WalkingActivityTrackingDetailsFragment extends BaseActivityTrackingDetailsFragment
    implements LoaderCallbacks
{

    public WalkingActivityTrackingDetailsFragment()
    {
    }

    /**
     * The id and arguments are ignored. The loader gets the application context, so the activity
     * itself is not handed to it.
     */
    public final Loader onCreateLoader(int i, Bundle args)
    {
        return new WalkingLoader(getActivity().getApplicationContext());
    }

    public final void onLoadFinished(Loader loader, Object obj)
    {
        ActivityData data = (ActivityData)obj;
        dataView.setText(getFormattedMinutes(data.value));
    }

    protected final int getImageResId()
    {
        return R.drawable.img_details_walking;
    }

    protected final int getTitleResId()
    {
        return R.string.at_walking_today;
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        getLoaderManager().initLoader(R.id.at_loader, null, this);
    }

    protected final int getLifelogDescriptionResId()
    {
        return R.string.at_lifelog_walking_description;
    }

    protected final String getLifelogActivityType()
    {
        return "Walking";
    }

    public final void onLoaderReset(Loader loader)
    {
    }
}
