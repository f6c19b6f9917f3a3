package com.velnenor.smartwear.uicomponents.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public final class DialogFragmentUtil {

    /**
     * Shows the dialog, first removing any fragment already added
     * with the same tag.
     *
     * @param manager the FragmentManager
     * @param dialog DialogFragment
     * @param dialogTag of the DialogFragment
     */
    public static void show(FragmentManager manager, DialogFragment dialog, String dialogTag) {
        // Removing the old fragment and showing the new dialog share one transaction, so two
        // dialogs with the same tag never appear.
        FragmentTransaction ft =  manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(dialogTag);
        if (fragment != null ) {
            ft.remove(fragment);
        }
        dialog.show(ft, dialogTag);
    }
}
