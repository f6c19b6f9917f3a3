package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogUtils;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * Base fragment for showing details of an activity.
 */
public abstract class BaseActivityTrackingDetailsFragment extends BaseActivityTrackingFragment {

    /**
     * TextView containing the data being displayed, which can fade
     * to a throbber when being updated.
     */
    protected TextView dataView;
    /**
     * The throbber shown when the {@link #dataView} is being updated.
     */
    private ProgressBar progressBar;

    /**
     * Flag for keeping track of if the throbber is shown or not.
     */
    private boolean progressShown;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The superclass creates decimalFormat; its returned view is discarded in favour of this
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater
                .inflate(R.layout.fragment_activity_tracking_details, container, false);

        //image
        ImageView image = (ImageView) rootView.findViewById(R.id.details_image);
        image.setImageResource(getImageResId());

        //title
        TextView title = (TextView) rootView.findViewById(R.id.details_title);
        title.setText(getTitleResId());

        //subtitle
        TextView subtitle = (TextView) rootView.findViewById(R.id.details_subtitle);
        final int subtitleResId = getSubtitleResId();
        // 0 means no subtitle, so the layout's own text is kept.
        if (subtitleResId != 0) {
            subtitle.setText(subtitleResId);
        }

        dataView = (TextView) rootView.findViewById(R.id.details_data);

        //progress bar
        progressBar = (ProgressBar) rootView.findViewById(R.id.data_progress);
        // Tint the progress bar white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        final TextView descriptionView = (TextView) rootView.findViewById(R.id.details_description);
        final CharSequence description = getDescription();
        if (description != null) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
        else {
            descriptionView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Get the resource id for the subtitle string to display.
     *
     * @return The string resource id, or 0 if there's no subtitle.
     */
    protected int getSubtitleResId() {
        return 0;
    }

    /**
     * Gets the resource id of the icon to display.
     *
     * @return the drawable resource id of the icon.
     */
    protected abstract int getImageResId();

    /**
     * Gets the resource id of the title we want to show.
     *
     * @return The resource id for the title string.
     */
    protected abstract int getTitleResId();

    /**
     * Gets the description text to display.
     *
     * @return The description, or null if there's no description.
     */
    @SuppressWarnings("WeakerAccess")
    protected CharSequence getDescription() {
        return null;
    }

    /**
     * Get the resource id for the first description of a detail fragment.
     *
     * @return The string resource id for the description.
     */
    protected abstract int getLifelogDescriptionResId();

    /**
     * Get the resource id for the second description of a detail fragment.
     * Default returns 0.
     *
     * @return The string resource id for the second description, or 0 if there's no second
     * description.
     */
    @SuppressWarnings("WeakerAccess")
    protected int getLifelogDescription2ResId() {
        return 0;
    }

    /**
     * Gets the timestamp of this activity.
     * The default implementation returns {@code System.currentTimeMillis()}.
     *
     * @return The timestamp to identify the activity.
     */
    @SuppressWarnings("WeakerAccess")
    protected long getLifelogActivityTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Gets the activity type for this fragment.
     *
     * @return The activity type for this fragment.
     */
    protected abstract String getLifelogActivityType();

    /**
     * Shows the progress circle and hide the data.
     */
    protected final void showProgress() {
        // The flag keeps repeated calls from toggling views needlessly.
        if (!progressShown) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the data's space so the layout does not shift under
            // the throbber.
            dataView.setVisibility(View.INVISIBLE);
            progressShown = true;
        }
    }

    /**
     * Hides the progress circle and show the data.
     */
    protected final void hideProgress() {
        if (progressShown) {
            progressBar.setVisibility(View.INVISIBLE);
            dataView.setVisibility(View.VISIBLE);
            progressShown = false;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        final AnalyticsController analyticsController =
                (AnalyticsController)activity.getApplicationContext()
                        .getSystemService("swap_feature_analytics");
        // The analytics service may be absent, so the view push is skipped when it is.
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets to the data view each time the fragment returns, so a throbber left from before
        // is not shown.
        hideProgress();

        final View rootView = getView();
        // getView is null if no view was created; the LifeLog section is skipped then, but the
        // fitness events are still requested.
        if (rootView != null) {
            final LifeLogController lifeLogController = (LifeLogController)activity
                    .getApplicationContext()
                    .getSystemService("swap_feature_lifelog");

            final Button button = (Button)rootView.findViewById(R.id.lifelog_button);
            final TextView desc1 = (TextView)rootView.findViewById(R.id.lifelog_description);
            final TextView desc2 = (TextView)rootView.findViewById(R.id.lifelog_description2);
            final int desc2Id = getLifelogDescription2ResId();

            if (lifeLogController.isLifeLogKnown()) {
                //OPEN LIFELOG
                desc1.setText(R.string.at_lifelog_delay_description);
                button.setText(R.string.at_lifelog_open);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The timestamp is read at click time, so the default implementation gives
                        // the moment of the click.
                        Intent intent = LifeLogUtils.getLifeLogDetailsIntent(activity,
                                getLifelogActivityType(), getLifelogActivityTimestamp());
                        // A null intent means no detail view could be resolved; a toast is shown
                        // in place of launching.
                        if (intent != null) {
                            startActivity(intent);
                        }
                        else {
                            Toast.makeText(activity, R.string.no_lifelog_detail,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                // A non-positive id means no second description and hides the view.
                if (desc2Id > 0) {
                    desc2.setVisibility(View.VISIBLE);
                    desc2.setText(desc2Id);
                }
                else {
                    desc2.setVisibility(View.GONE);
                }
            }
            else {
                //INSTALL LIFELOG
                desc1.setText(getLifelogDescriptionResId());
                button.setText(R.string.at_lifelog_get);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        LifeLogUtils.startLifeLog(activity);
                    }
                });
                desc2.setVisibility(View.GONE);
            }
        }

        //noinspection ResourceType
        final FitnessTrackingController fitnessTrackingController =
                (FitnessTrackingController)getActivity().getApplicationContext()
                        .getSystemService("swap_feature_fitness_tracking");
        // Asked on every resume so the data view can be refreshed after returning.
        fitnessTrackingController.requestFitnessTrackingEvents();
    }
}
