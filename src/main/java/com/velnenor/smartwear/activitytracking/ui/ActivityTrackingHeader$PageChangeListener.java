/*
 * Reacts to a page selection in the activity tracking pager. It starts the header background
 * transition, records the new page on the header, saves it in PersistentStorage and then notifies
 * the controller's visible-page listeners, in that order. Scroll callbacks are ignored.
 */
package com.velnenor.smartwear.activitytracking.ui;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.velnenor.smartwear.hostapp.storage.PersistentStorage;

final class ActivityTrackingHeader$PageChangeListener implements ViewPager.OnPageChangeListener {

    final ActivityTrackingHeader header;
    /**
     * Used only to supply the context that startHeaderBackgroundTransition receives.
     */
    final LayoutInflater inflater;

    ActivityTrackingHeader$PageChangeListener(ActivityTrackingHeader header, LayoutInflater inflater) {
        this.header = header;
        this.inflater = inflater;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // void
    }

    @Override
    public void onPageSelected(int position) {
        // The transition runs before selectedPage is updated, so startHeaderBackgroundTransition
        // still sees the old page and animates.
        header.startHeaderBackgroundTransition(inflater.getContext(), position,
                header.backgroundImage, header.nextBackgroundImage);
        header.selectedPage = position;
        // The controller holds both the storage and the notifier, so a page change needs no other
        // reference.
        ActivityTrackingController controller = header.controller;
        final PersistentStorage storage = controller.storage;
        // Persisted under the same key that ActivityTrackingController.getSelectedFitnessPage
        // reads.
        storage.putInt(
                "ft_preference_key_last_selected_fitness_page", position);
        // Listeners are notified only after storage is updated, so isFitnessPageVisible reflects
        // the new page.
        controller.visibleFitnessPageNotifier.notifyChange(null);
    }

}
