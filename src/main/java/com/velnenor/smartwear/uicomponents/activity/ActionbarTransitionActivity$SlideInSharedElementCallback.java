/*
 * A SharedElementCallback bound to one ActionbarTransitionActivity. When the shared element
 * transition starts, it calls back into that activity so the content slide-in starts together with
 * the shared elements.
 */
package com.velnenor.smartwear.uicomponents.activity;

import android.support.v4.app.SharedElementCallback;

import java.util.List;

/**
 * Shared element callback that starts the content slide-in when the shared element transition
 * begins.
 */
public final class ActionbarTransitionActivity$SlideInSharedElementCallback extends SharedElementCallback {

    final ActionbarTransitionActivity activity;

    public ActionbarTransitionActivity$SlideInSharedElementCallback(ActionbarTransitionActivity activity1) {
        activity = activity1;
    }

    /**
     * The lists are raw types here; this method only passes them on to the superclass.
     */
    @Override
    public final void onSharedElementStart(List sharedElementNames,
                                     List sharedElements,
                                     List sharedSnapshots) {
        // The superclass runs first so its default handling happens before the content animation
        // starts.
        super.onSharedElementStart(sharedElementNames, sharedElements, sharedSnapshots);
        // This runs on every shared element start event, so slideInContent is called once per
        // event.
        activity.slideInContent();
    }
}
