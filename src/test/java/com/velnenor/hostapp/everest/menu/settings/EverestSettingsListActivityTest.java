/*
 * Builds the settings list screen and runs the main looper so the RecyclerView binds its rows. It
 * then checks that there are eight rows, clicks the headers of the second and last rows, and reads
 * the shadow's next started activity to confirm which screen each click opens.
 */
package com.velnenor.hostapp.everest.menu.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.stamina.StaminaSettingsActivity;
import com.velnenor.smartwear.getnotified.ui.GetNotifiedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EverestSettingsListActivityTest {

    @Test
    public void rowsOpenTheFeatureScreens() {
        EverestSettingsListActivity activity = Robolectric.buildActivity(EverestSettingsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EverestSettingsListActivity.class)).setup().get();
        // Until queued main-thread work runs, view holders may not be bound and
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        assertEquals(8, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.header_setting).performClick();
        assertEquals(GetNotifiedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 7 may lie outside the laid-out range, so the list scrolls to it and the looper is
        // idled again before its holder is looked up.
        rows.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.header_setting).performClick();
        assertEquals(StaminaSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
