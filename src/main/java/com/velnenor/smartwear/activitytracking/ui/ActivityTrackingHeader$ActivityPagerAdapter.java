/*
 * Supplies the five header fragments of the fitness pager, creating each one on demand for its
 * position and recording that position in the fragment.
 */
package com.velnenor.smartwear.activitytracking.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnenor.smartwear.activitytracking.ui.fragment.BaseActivityTrackingHeaderFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.BodyEffortHeaderFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.RunningHeaderFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.SleepingHeaderFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.StepsHeaderFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.WalkingHeaderFragment;

/**
 * Adapter for the viewpager that holds the header page of each fitness activity.
 */
final class ActivityTrackingHeader$ActivityPagerAdapter extends FragmentStatePagerAdapter {
    public ActivityTrackingHeader$ActivityPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        BaseActivityTrackingHeaderFragment fragment;
        // Positions run sleeping, body effort, steps, walking, running, the same order
        // ActivityTrackingHeader.getBackgroundImage uses for background images, so both switches
        // must change together.
        switch (position) {
            case 0:
                fragment = new SleepingHeaderFragment();
                break;
            case 1:
                fragment = new BodyEffortHeaderFragment();
                break;
            case 2:
                fragment = new StepsHeaderFragment();
                break;
            case 3:
                fragment = new WalkingHeaderFragment();
                break;
            case 4:
                fragment = new RunningHeaderFragment();
                break;
            default:
                // Any position outside 0 to 4 is rejected; getCount keeps the pager from asking
                // for one.
                throw new IllegalArgumentException("Unknown pageNum in createFragment");
        }
        fragment.pagePosition = position;
        return fragment;
    }
    /**
     * The count of 5 equals the cases in getItem, and the header sets an offscreen page limit of
     * 5, so every page stays created.
     */
    @Override
    public int getCount() {
        return 5;
    }

}
