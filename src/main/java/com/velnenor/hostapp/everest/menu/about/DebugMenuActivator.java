/*
 * Click listener whose onClick does nothing, so views using it ignore taps.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.view.View;

public final class DebugMenuActivator implements View.OnClickListener {

    @Override
    public final void onClick(final View v) {
        // intentionally left blank
    }

}
