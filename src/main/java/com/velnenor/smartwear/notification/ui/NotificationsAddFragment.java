/*
 * Lists applications with checkboxes and lets the user toggle which ones are selected for
 * notifications. The order of calls matters: onAttach stores the activity and controller,
 * onActivityCreated builds the adapter and starts loader 1, onCreateLoader supplies an
 * ApplicationListLoader, and onLoadFinished hands the result to the adapter and reveals the list.
 * A click both saves the change through the controller's settings and flips the in-memory item, so
 * the checkbox updates without reloading.
 */
package com.velnenor.smartwear.notification.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velnenor.smartwear.notification.ApplicationListItem;
import com.velnenor.smartwear.notification.ListItem;
import com.velnenor.smartwear.notification.NotificationController;

import java.util.Collections;
import java.util.List;

/**
 * Hosts a fragment containing the list of applications that can have their notifications shown in
 * the Smart Wear device.
 */
public final class NotificationsAddFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks {

    private Activity activity;
    private ApplicationsListAdapter adapter;
    private NotificationController controller;

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        adapter.setAppsList((List)data);

        // The reveal is animated only when the fragment is on screen; otherwise the list appears
        // immediately.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        Context applicationContext = this.activity.getApplicationContext();
        controller = (NotificationController)applicationContext.getSystemService(
                "swap_feature_notification");
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ApplicationsListAdapter(activity);
        setListAdapter(adapter);

        // Start out with a progress indicator.
        setListShown(false);

        // Initialize the loader to load the list of applications.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public final void onListItemClick(final ListView l, final View v, final int position,
                                      final long id) {
        ListItem listItem = adapter.getItem(position);

        if (listItem instanceof ApplicationListItem) {
            ApplicationListItem appItem = (ApplicationListItem)listItem;

            // The current in-memory flag decides whether the package is removed or added, so the
            // stored selection and the checkbox move together.
            if (appItem.selected) {
                controller.settings.removeFromSelectedApps(appItem.packageName);
            } else {
                controller.settings.addToSelectedApps(appItem.packageName);
            }
            updateItemSelected(position);
        }
    }

    /**
     * Updates the item selected state.
     *
     * @param position The item state which has updated.
     */
    private void updateItemSelected(final int position) {
        boolean isSelected;

        if (position <= adapter.items.size() && adapter.getItem(position).viewType == 1) {
            ApplicationListItem item = (ApplicationListItem)adapter.getItem(position);
            isSelected = item.selected;
            // Flipping the flag on the item the adapter holds and then notifying it redraws the
            // checkbox; the click handler has already saved the change.
            item.selected = isSelected ? false : true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        return new ApplicationListLoader(activity);
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // An empty list is passed because setAppsList ignores null and would keep stale rows that
        // the reset loader no longer backs.
        adapter.setAppsList(Collections.emptyList());
    }
}
