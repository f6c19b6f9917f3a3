/*
 * Base header card for one fitness page. It inflates the shared header layout, looks up its views,
 * the activity tracking controller and the PowerManager, and restores pagePosition from saved
 * state. Clicking the card opens the details screen for getActivityType with a shared-element
 * transition. The card is clickable only while the controller reports its page as visible; a
 * listener kept in sync between onResume and onPause updates this. showProgress and hideProgress
 * swap the icon and the spinner, and no spinner is shown in power-save mode.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingController;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingDetailsActivity;
import com.velnenor.smartwear.activitytracking.ui.VisibleFitnessPageChangeListener;

/**
 * Base fragment for activity tracking headers.
 */
public abstract class BaseActivityTrackingHeaderFragment extends BaseActivityTrackingFragment
        implements View.OnClickListener {

    /**
     * Ignores the position passed to onChange and checks this fragment's own pagePosition again.
     * It is registered only between onResume and onPause, after trackingController has been set.
     */
    private final VisibleFitnessPageChangeListener pageChangeListener =
            new VisibleFitnessPageChangeListener() {
                @Override
                public void onChange(final Object pagePosition) {
                    clickableView
                            .setClickable(
                                    trackingController.isFitnessPageVisible(
                                            BaseActivityTrackingHeaderFragment.this.pagePosition));
                }
            };
    protected TextView newValueView;
    protected TextView unitView;
    protected ImageView iconView;
    protected TextView valueView;
    protected View clickableView;
    protected ProgressBar progressBar;
    protected ActivityTrackingController trackingController;
    /**
     * Contains PowerManager, used for figuring out if we're in powersaving mode or not.
     */
    private PowerManager powerManager;

    /**
     * The page position in the pager for the Fragment.
     */
    public int pagePosition;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Uses the same key as onSaveInstanceState, so the position survives re-creation; on a
        // fresh create the field keeps its current value.
        if (savedInstanceState != null) {
            pagePosition = savedInstanceState.getInt("PAGE_POSITION");
        }

        View rootView = inflater
                .inflate(R.layout.frag_fitness_frame_header, container, false);
        clickableView = rootView.findViewById(R.id.activity_header_clickable);
        clickableView.setOnClickListener(this);

        iconView = (ImageView)rootView.findViewById(R.id.activity_header_fitness_icon);
        newValueView = (TextView)rootView.findViewById(R.id.activity_header_fitness_new_value);
        valueView = (TextView)rootView.findViewById(R.id.activity_header_fitness_value);
        unitView = (TextView)rootView.findViewById(R.id.activity_header_fitness_unit);
        progressBar = (ProgressBar)rootView.findViewById(R.id.activity_header_progress);
        // Tint the progress bar white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        //noinspection ResourceType
        trackingController = (ActivityTrackingController)activity.getApplicationContext()
                .getSystemService("swap_feature_activity_tracking_controller");

        // Used only by showProgress to skip the spinner in power-save mode.
        powerManager = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);

        return rootView;
    }

    /**
     * Get the integer value for this header's activity type.
     *
     * @return The activity type.
     */
    protected abstract int getActivityType();

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, ActivityTrackingDetailsActivity.class);
        intent.putExtra("extra_fitness_type", getActivityType());
        // The clicked view is the shared element, matched by the transition name from resources;
        // the extra tells the details activity which activity type to show.
        activity.startActivity(intent, ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, v,
                        getString(R.string.activity_tracking_action_bar_transition))
                .toBundle());
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PAGE_POSITION", pagePosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause; the clickable state is set
        // right away because the listener only reports later changes.
        trackingController.registerVisibleFitnessPageChangeListener(pageChangeListener);
        clickableView
                .setClickable(trackingController.isFitnessPageVisible(pagePosition));

    }

    @Override
    public void onPause() {
        super.onPause();
        trackingController.unregisterVisibleFitnessPageChangeListener(pageChangeListener);
    }

    /**
     * Shows the progress circle and hides the icon.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void showProgress() {
        // The SDK check comes first and short-circuits, so isPowerSaveMode, added in API 21, is
        // never called on older devices. In power-save mode nothing changes and the icon stays
        // visible.
        if (Build.VERSION.SDK_INT < 21 || !powerManager.isPowerSaveMode()) {
            iconView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress circle and shows the icon.
     */
    protected void hideProgress() {
        // Unconditional, so it also restores the icon after a showProgress that was skipped.
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
    }
}
