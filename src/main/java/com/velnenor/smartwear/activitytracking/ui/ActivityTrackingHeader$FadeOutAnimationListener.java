/*
 * Does the second half of the header background crossfade. When the fade-out ends, it builds the
 * bitmap for targetPage through getBitmap and shows it in header.backgroundImage. The start and
 * repeat callbacks do nothing.
 */
package com.velnenor.smartwear.activitytracking.ui;

import android.view.animation.Animation;

/**
 * Fade-out listener that loads the target page's image into the main background once the old one
 * has faded.
 */
final class ActivityTrackingHeader$FadeOutAnimationListener implements Animation.AnimationListener {

    final ActivityTrackingHeader header;

    /**
     * The page index is captured when the fade starts, so a later page selection does not change
     * which image this listener loads.
     */
    final int targetPage;

    ActivityTrackingHeader$FadeOutAnimationListener(ActivityTrackingHeader header, int targetPage) {
        this.header = header;
        this.targetPage = targetPage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // void
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // void
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses header.activity, which onDetach sets to null. An animation ending after detach
        // would reach getBitmap with a null context.
        header.backgroundBitmap = ActivityTrackingHeader.getBitmap(
                header.activity, header.backgroundBitmap,
                ActivityTrackingHeader.getBackgroundImage(targetPage));
        // The result was stored back in backgroundBitmap before it is shown, so the next
        // transition passes it to getBitmap as the previous bitmap.
        header.backgroundImage.setImageBitmap(header.backgroundBitmap);
    }

}
