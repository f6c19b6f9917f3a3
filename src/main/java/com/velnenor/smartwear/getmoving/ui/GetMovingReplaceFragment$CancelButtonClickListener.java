/*
 * Closes the replace dialog and, when the fragment still has a listener, asks it to disable the
 * fragment's alarm.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.DialogInterface;

/**
 * Cancel button handler: the new alarm is handed back to be disabled.
 */
final class GetMovingReplaceFragment$CancelButtonClickListener implements DialogInterface.OnClickListener {
    final GetMovingReplaceFragment fragment;

    GetMovingReplaceFragment$CancelButtonClickListener(GetMovingReplaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing before the callback matches the OK path; the null check skips the callback
        // once detached.
        fragment.dismiss();
        if (fragment.listener != null) {
            // The fragment's alarm field is read at click time and passed to onDisableAlarm.
            fragment.listener.onDisableAlarm(fragment.alarm);
        }
    }
}
