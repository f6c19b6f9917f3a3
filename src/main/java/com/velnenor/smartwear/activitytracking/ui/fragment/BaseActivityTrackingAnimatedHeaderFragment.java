/*
 * Animates a fitness header card between three states: a progress spinner while a sync runs, the
 * icon when idle, and a "+N" badge followed by a count-up of the main value when loaded data
 * exceeds the last value shown. Every state change is a visibility change inside the layout's
 * LayoutTransition. Before each change the code installs the animator to use, and endTransition
 * picks the next state when a view finishes disappearing or appearing. onLoadFinished feeds data
 * in and parks a qualifying value in pendingData until the next disappearance uses it. The
 * count-up and progress-hide runnables run on a main-thread handler and are cancelled in onPause.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityData;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingSyncState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment that provides some utilities that only the header animation cards needs.
 */
public abstract class BaseActivityTrackingAnimatedHeaderFragment extends BaseActivityTrackingHeaderFragment
        implements LayoutTransition.TransitionListener, LoaderManager.LoaderCallbacks {
    private static final Class TAG = BaseActivityTrackingAnimatedHeaderFragment.class;
    /**
     * Bound to the main looper, so every posted runnable touches views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a delayed hideProgress is scheduled or has run, which stops
     * onLoadFinished from posting a second one.
     */
    private ProgressHideTimer progressHideTimer;
    /**
     * Non-null while a count-up is scheduled or running; onLoadFinished then leaves valueView
     * alone so the animation is not overwritten.
     */
    FitnessValueCountUpAnimation countUpAnimation;
    private LayoutTransition layoutTransition;
    /**
     * The layout's default APPEARING and DISAPPEARING animators, kept so they can be put back
     * after the custom value animators have been swapped in.
     */
    Animator progressShowAnimator;
    Animator iconShowAnimator;
    AnimatorSet showNewValuesAnimator;
    AnimatorSet hideNewValuesAnimator;
    private ActivityTrackingController activityTrackingController;
    private FitnessTrackingController fitnessTrackingController;
    /**
     * A loaded value waiting to be shown; endTransition uses it and clears it on the next
     * DISAPPEARING transition.
     */
    private ActivityData pendingData;

    @Override
    public final void onAttach(final Activity activity) {
        // super.onAttach stores this.activity, which the two lookups below read, so it must run
        // first.
        super.onAttach(activity);
        //noinspection ResourceType
        activityTrackingController =
                (ActivityTrackingController)this.activity.getApplicationContext()
                        .getSystemService("swap_feature_activity_tracking_controller");
        //noinspection ResourceType
        fitnessTrackingController =
                (FitnessTrackingController)this.activity.getApplicationContext()
                        .getSystemService("swap_feature_fitness_tracking");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.relative_layout);
        // The relative_layout in the inflated header must have a LayoutTransition, otherwise the
        // getAnimator calls below fail.
        layoutTransition = layout.getLayoutTransition();
        progressShowAnimator = layoutTransition.getAnimator(LayoutTransition.APPEARING);
        iconShowAnimator = layoutTransition.getAnimator(LayoutTransition.DISAPPEARING);

        showNewValuesAnimator = new AnimatorSet();
        // Both animators have a null target; LayoutTransition sets the animated view as target
        // when it runs them. The badge fades in while sliding up 100 px, and the overshoot with
        // tension 4 makes it bounce past its final place.
        showNewValuesAnimator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 0, 1),
                ObjectAnimator.ofFloat(null, "translationY", 100, 0));
        showNewValuesAnimator.setInterpolator(new OvershootInterpolator(4));

        hideNewValuesAnimator = new AnimatorSet();
        hideNewValuesAnimator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 1, 0),
                ObjectAnimator.ofFloat(null, "translationY", 0, 100));
        // Mirror of the show animation: it pulls back slightly, then fades out while dropping 100
        // px.
        hideNewValuesAnimator.setInterpolator(new AnticipateInterpolator(4));

        return rootView;
    }

    @Override
    protected final void hideProgress() {
        // Going GONE starts a DISAPPEARING transition, whose endTransition shows either the
        // new-value badge or the icon. Unlike the base class, the icon is not made visible here.
        if (progressBar.getVisibility() == View.VISIBLE) {
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, iconShowAnimator);
            progressBar.setVisibility(View.GONE);
        }
    }

    final void hideNewValues() {
        if (newValueView.getVisibility() == View.VISIBLE) {
            layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, hideNewValuesAnimator);
            newValueView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void showProgress() {
        // Unlike the base class, there is no power-save check; the spinner is always shown and
        // both the icon and the badge are hidden.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, progressShowAnimator);
        iconView.setVisibility(View.GONE);
        newValueView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    protected abstract String getFormattedValue(int value);

    private void stopFitnessNewValuesAnimationAndProgressHideTimer() {
        if (countUpAnimation != null) {
            // Cancels only the runnables tracked in these fields; the anonymous hideNewValues
            // runnable posted in endTransition is not removed.
            handler.removeCallbacks(countUpAnimation);
            countUpAnimation = null;
        }
        if (progressHideTimer != null) {
            handler.removeCallbacks(progressHideTimer);
            progressHideTimer = null;
        }
    }

    private void showIcon() {
        // Puts both default animators back so the icon reappears without the badge animations left
        // installed by endTransition.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, progressShowAnimator);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, iconShowAnimator);
        progressBar.setVisibility(View.GONE);
        newValueView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The card always starts from the icon state; the listener is attached so later
        // transitions drive the badge sequence.
        showIcon();
        layoutTransition.addTransitionListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        showIcon();
        stopFitnessNewValuesAnimationAndProgressHideTimer();
        layoutTransition.removeTransitionListener(this);
    }

    private boolean shouldNewValuesBeShown(final ActivityData fitnessData) {
        // Shown only when this page is visible and the value is strictly greater than the last one
        // shown for the same start time and activity type; an equal value shows nothing.
        return activityTrackingController.isFitnessPageVisible(pagePosition) &&
                fitnessData.value > activityTrackingController
                        .getLastShownActivityValue(fitnessData.startTime, getActivityType());
    }

    @Override
    public void startTransition(final LayoutTransition transition, final ViewGroup container,
            final View view, final int transitionType) {
    }

    @Override
    public void endTransition(final LayoutTransition transition, final ViewGroup container,
            final View view, final int transitionType) {
        // Transitions that end while the spinner is still visible are ignored; the next step
        // starts once the spinner is gone.
        if (progressBar.getVisibility() != View.VISIBLE) {
            String ui = "unknown";
            if (view.getId() == iconView.getId()) {
                ui = "icon";
            }
            else if (view.getId() == progressBar.getId()) {
                ui = "progress";
            }
            else if (view.getId() == newValueView.getId()) {
                ui = "diff";
            }
            if (transitionType == LayoutTransition.DISAPPEARING) {
                // Any view disappearing (icon, spinner or badge) leads here, so hiding the icon in
                // onLoadFinished or the spinner in ProgressHideTimer both lead into showing
                // pending data.
                if (pendingData != null && shouldNewValuesBeShown(pendingData)) {
                    final int currentValue = activityTrackingController
                            .getLastShownActivityValue(pendingData.startTime, getActivityType());
                    final int activityType = getActivityType();
                    final JSONObject object = new JSONObject();
                    try {
                        object.put("VALUE", pendingData.value);
                        object.put("START_TIME_STAMP", pendingData.startTime);
                    }
                    catch (JSONException e) {
                        // The keys are never null, so this cannot happen.
                    }
                    // The new value and start time are saved under this activity type's preference
                    // key before the badge appears.
                    activityTrackingController.storage.putString(
                            ActivityTrackingController.getLastActivityDataPreferenceKey(activityType),
                            object.toString());
                    // Example: last shown 1200 and pending 1500 show "1200" now and a "+300"
                    // badge, then count up to 1500.
                    valueView.setText(getFormattedValue(currentValue));
                    newValueView.setText(
                            "+" + getFormattedValue(pendingData.value - currentValue));
                    countUpAnimation = new FitnessValueCountUpAnimation(
                            pendingData.value, currentValue);
                    pendingData = null;
                    layoutTransition.setAnimator(LayoutTransition.APPEARING,
                            showNewValuesAnimator);
                    newValueView.setVisibility(View.VISIBLE);
                    // Alpha starts at 0 so the badge does not flash fully opaque before the appear
                    // animation begins.
                    newValueView.setAlpha(0);
                }
                else {
                    showIcon();
                }
            }
            else if (transitionType == LayoutTransition.APPEARING) {
                if (view.getId() == newValueView.getId()) {
                    // The badge starts hiding after 2000 ms, and the count-up starts 200 ms later.
                    // The hide ends in a DISAPPEARING transition, which then brings back the icon
                    // unless new data is pending.
                    handler.postDelayed(countUpAnimation, 2200);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNewValues();
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final ActivityData fitnessData = (ActivityData)data;
        final boolean isSyncing =
                fitnessTrackingController.syncState == FitnessTrackingSyncState.STARTED;
        final boolean isProgressShown = (progressBar.getVisibility() == View.VISIBLE);
        // Three cases follow: a sync is running, the spinner is still up after the sync, or the
        // card is idle.
        if (isSyncing) {
            if (!isProgressShown) {
                stopFitnessNewValuesAnimationAndProgressHideTimer();
                showProgress();
            }
        }
        else if (isProgressShown) {
            if (shouldNewValuesBeShown(fitnessData)) {
                // Data that does not qualify leaves any pendingData in place.
                pendingData = fitnessData;
            }
            if (progressHideTimer == null) {
                progressHideTimer = new ProgressHideTimer();
                // Keeps the spinner on screen for one more second; its disappearance then shows
                // the pending value through endTransition.
                handler.postDelayed(progressHideTimer, 1000);
            }
        }
        else {
            if (shouldNewValuesBeShown(fitnessData)) {
                pendingData = fitnessData;
                if (iconView.getVisibility() == View.VISIBLE) {
                    // Hiding the icon with the default animator starts the DISAPPEARING transition
                    // that makes endTransition show the badge.
                    layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, iconShowAnimator);
                    iconView.setVisibility(View.GONE);
                }
            }
            else {
                hideNewValues();
            }
        }
        // While a count-up runs, it owns valueView; otherwise the stored last-shown value is
        // displayed.
        if (countUpAnimation == null) {
            final int value = activityTrackingController
                    .getLastShownActivityValue(fitnessData.startTime, getActivityType());
            valueView.setText(getFormattedValue(value));
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
    }

    final class FitnessValueCountUpAnimation implements Runnable {
        private final int endValue;
        private final int step;
        private final int interval;
        private int currentValue;

        FitnessValueCountUpAnimation(final int endValue, final int startValue) {
            this.endValue = endValue;
            this.currentValue = startValue;
            final int delta = endValue - startValue;
            // Spreads the count over about 20 steps in about 500 ms. Example: 1200 to 1500 gives
            // delta 300, step 15, 20 steps, 25 ms each. For delta 7 it gives step 1, 7 steps, 71
            // ms each. The delta is positive here because the badge is created only after
            // shouldNewValuesBeShown passed, so stepCount is never zero.
            step = Math.max(1, delta / 20);
            final int stepCount = delta / step;
            interval = 500 / stepCount;
        }

        @Override
        public void run() {
            // Clamped so the last step lands exactly on endValue.
            currentValue = Math.min(currentValue + step, endValue);
            valueView.setText(getFormattedValue(currentValue));
            if (currentValue < endValue) {
                handler.postDelayed(this, interval);
            }
            else {
                // Clearing the field lets onLoadFinished update valueView again.
                countUpAnimation = null;
            }
        }
    }

    private final class ProgressHideTimer implements Runnable {
        @Override
        public void run() {
            // Hiding the spinner starts the DISAPPEARING transition that endTransition turns into
            // the badge or the icon.
            hideProgress();
        }
    }
}
