/*
 * Shows today's sleep total on a details page and keeps the last loaded ActivityData so its start
 * time can serve as the lifelog timestamp. The loader is started on attach. Each load result
 * replaces the kept data and updates dataView in minutes. The other members give the base class
 * its image, title, description and activity type.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.app.Activity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.activitytracking.ui.loader.SleepingLoader;

public final class SleepingActivityTrackingDetailsFragment extends BaseActivityTrackingDetailsFragment
    implements LoaderCallbacks
{

    /**
     * Null until the first load finishes, and replaced by every later result.
     */
    private ActivityData lastActivityData;

    public SleepingActivityTrackingDetailsFragment()
    {
    }

    public final Loader onCreateLoader(int i, Bundle args)
    {
        return new SleepingLoader(getActivity().getApplicationContext());
    }

    public final void onLoadFinished(Loader loader, Object obj)
    {
        ActivityData data = (ActivityData)obj;
        lastActivityData = data;
        dataView.setText(getFormattedMinutes(data.value));
    }

    protected final int getImageResId()
    {
        return R.drawable.img_details_sleep;
    }

    protected final int getTitleResId()
    {
        return R.string.at_sleep_today;
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        getLoaderManager().initLoader(R.id.at_loader, null, this);
    }

    protected final int getLifelogDescriptionResId()
    {
        return R.string.at_lifelog_sleeping_description;
    }

    protected final String getLifelogActivityType()
    {
        return "Sleep";
    }

    /**
     * Returns the startTime of the most recently loaded data. Until a load has finished,
     * lastActivityData is null and the base class timestamp is returned instead.
     */
    protected final long getLifelogActivityTimestamp()
    {
        ActivityData activitydata = lastActivityData;
        if (activitydata != null)
        {
            return activitydata.startTime;
        } else
        {
            return super.getLifelogActivityTimestamp();
        }
    }

    public final void onLoaderReset(Loader loader)
    {
    }
}
