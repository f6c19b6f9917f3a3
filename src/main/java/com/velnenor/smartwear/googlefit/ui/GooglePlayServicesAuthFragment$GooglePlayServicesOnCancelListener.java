/*
 * Clears the resolving flag of a GooglePlayServicesAuthFragment, looked up by tag in the
 * activity's support fragment manager, when its Play Services error dialog is cancelled, so a
 * later connection failure can start a new resolution.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class GooglePlayServicesAuthFragment$GooglePlayServicesOnCancelListener
        implements DialogInterface.OnCancelListener {

    /**
     * Held weakly so the listener, which lives as long as the dialog, does not keep the activity
     * alive; a cleared or destroyed activity makes onCancel do nothing.
     */
    private final WeakReference activityRef;
    private final String fragmentTag;

    public GooglePlayServicesAuthFragment$GooglePlayServicesOnCancelListener(
            FragmentActivity activity,
            String fragmentTag) {
        this.activityRef = new WeakReference(activity);
        this.fragmentTag = fragmentTag;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        FragmentActivity activity = ((FragmentActivity) this.activityRef.get());
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        GooglePlayServicesAuthFragment serviceFragment =
                (GooglePlayServicesAuthFragment) activity
                .getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (serviceFragment != null) {
            serviceFragment.sIsResolving = false;
        }
    }
}
