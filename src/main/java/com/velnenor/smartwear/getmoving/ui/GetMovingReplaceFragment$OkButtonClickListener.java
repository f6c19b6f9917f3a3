/*
 * Closes the replace dialog and then passes the fragment's alarm to its listener's onReplace.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.DialogInterface;

/**
 * OK button handler: confirms replacing the overlapping alarm.
 */
final class GetMovingReplaceFragment$OkButtonClickListener implements DialogInterface.OnClickListener {
    final GetMovingReplaceFragment fragment;

    GetMovingReplaceFragment$OkButtonClickListener(GetMovingReplaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so the callback runs after the dialog is gone.
        fragment.dismiss();
        // With no listener, the dialog simply closes and nothing is replaced.
        if (fragment.listener != null) {
            fragment.listener.onReplace(fragment.alarm);
        }
    }
}
