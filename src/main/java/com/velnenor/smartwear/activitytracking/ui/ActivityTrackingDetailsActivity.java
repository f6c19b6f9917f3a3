/*
 * Shows the detail screen for one fitness type chosen by an int extra: onCreate installs the
 * toolbar as action bar, loads the matching details fragment and records the color and title
 * resources that getActionBarColor and getActionBarTitle return. On a first launch it names the
 * toolbar for a shared element transition and then either registers a slide-in callback or slides
 * the content in; on re-creation it adds the action bar content directly.
 */
package com.velnenor.smartwear.activitytracking.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.fragment.BodyEffortActivityTrackingDetailsFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.RunningActivityTrackingDetailsFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.SleepingActivityTrackingDetailsFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.StepsActivityTrackingDetailsFragment;
import com.velnenor.smartwear.activitytracking.ui.fragment.WalkingActivityTrackingDetailsFragment;
import com.velnenor.smartwear.uicomponents.activity.ActionbarTransitionActivity;
import com.velnenor.smartwear.uicomponents.activity.ActionbarTransitionActivity$SlideInSharedElementCallback;

public class ActivityTrackingDetailsActivity extends ActionbarTransitionActivity {

    private int actionBarColor;

    private int actionBarTitleResId;

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_tracking_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // setSupportActionBar must run before the switch below, because loadFragment sets the
        // title and background on the support action bar obtained through the delegate.
        setSupportActionBar(toolbar);
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent, so an intent without extra_fitness_type
        // opens the body effort page; a value of 3, for example, picks the running fragment and
        // its colors.
        int fitnessType = extras.getInt("extra_fitness_type");

        switch (fitnessType) {
            case 0:
                loadFragment(R.string.at_body_effort, R.color.at_body_effort, R.color.at_body_effort_dark,
                        new BodyEffortActivityTrackingDetailsFragment());
                actionBarColor = R.color.at_body_effort;
                actionBarTitleResId = R.string.at_body_effort;
                break;

            case 1:
                loadFragment(R.string.at_steps, R.color.at_steps, R.color.at_steps_dark,
                        new StepsActivityTrackingDetailsFragment());
                actionBarColor = R.color.at_steps;
                actionBarTitleResId = R.string.at_steps;
                break;

            case 2:
                loadFragment(R.string.at_walking, R.color.at_walking, R.color.at_walking_dark,
                        new WalkingActivityTrackingDetailsFragment());
                actionBarColor = R.color.at_walking;
                actionBarTitleResId = R.string.at_walking;
                break;

            case 3:
                loadFragment(R.string.at_running, R.color.at_running, R.color.at_running_dark,
                        new RunningActivityTrackingDetailsFragment());
                actionBarColor = R.color.at_running;
                actionBarTitleResId = R.string.at_running;
                break;

            case 4:
                loadFragment(R.string.at_sleeping, R.color.at_sleep, R.color.at_sleep_dark,
                        new SleepingActivityTrackingDetailsFragment());
                actionBarColor = R.color.at_sleep;
                actionBarTitleResId = R.string.at_sleeping;
                break;

            // Any other value loads no fragment and leaves actionBarColor and actionBarTitleResId
            // at their default of 0.
            default:
                break;
        }

        // A non-null saved state means the activity is being recreated, such as after rotation, so
        // the entry transition is skipped and the action bar content is added straight away.
        boolean isOrientationChanged = state != null;
        super.addActionBar();
        if (isOrientationChanged) {
            super.addActionBarContent();
        } else {
            // The toolbar gets the transition name that getTransitionStringResId exposes, so a
            // shared element transition can pair it with the view of the same name on the
            // launching screen.
            ViewCompat.setTransitionName(
                    findViewById(com.velnenor.smartwear.uicomponents.R.id.toolbar_actionbar),
                    getString(getTransitionStringResId())
            );

            // Shared element callbacks take effect only from Lollipop on; older releases fall back
            // to the plain slide-in of the content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActionbarTransitionActivity activity = this;
                ActionbarTransitionActivity$SlideInSharedElementCallback callback = new ActionbarTransitionActivity$SlideInSharedElementCallback(activity);
                ActivityCompat.setEnterSharedElementCallback(this, callback);
            } else {
                super.slideInContent();
            }
        }
    }

    @Override
    public final int getActionBarColor() {
        return actionBarColor;
    }

    @Override
    public final String getActionBarTitle() {
        return getString(actionBarTitleResId);
    }

    @Override
    public final int getTransitionStringResId() {
        return R.string.activity_tracking_action_bar_transition;
    }

    /**
     * Loads a Fragment into the Activity layout.
     * This method requires a layout with a view
     * of id R.id.content in it.
     * @param title a resource id for the action bar title.
     * @param barColor a resource id to color the action bar.
     * @param statusColor a resource id to color the status bar.
     * @param fragment the fragment to load.
     */
    private void loadFragment (int title, int barColor, int statusColor, Fragment fragment) {
        // Hands the extra_fragment_args bundle from the launching intent to the fragment before it
        // is added, so each details fragment receives its arguments.
        fragment.setArguments(getIntent().getBundleExtra("extra_fragment_args"));
        super.getDelegate().getSupportActionBar().setTitle(title);
        super.getDelegate().getSupportActionBar().setBackgroundDrawable
                (new ColorDrawable(getResources().getColor(barColor)));
        // Replace removes any fragment already in R.id.content, so a recreated activity does not
        // stack a second details fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
        // Window.setStatusBarColor exists only from API 21, so older releases keep their default
        // status bar color and statusColor goes unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(statusColor));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // The home button enabled in onCreate closes this activity instead of navigating to a
        // parent; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
