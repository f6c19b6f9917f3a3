/*
 * Tests InfoListActivity's starter and the flow from the list to the detail screen.
 * startInfoListActivity must reject an empty list with IllegalArgumentException. Given one item,
 * it starts InfoListActivity, whose row shows the item's title. Clicking that row starts
 * InfoDetailActivity, which shows the formatted text under the same title.
 */
package com.velnenor.smartwear.uicomponents.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InfoListActivityTest {

    @Test
    public void rowOpensItsTextAndAnEmptyListIsRefused() {
        // A plain activity serves as the host that starts the list, so its shadow can record the
        // intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            InfoListActivity.startInfoListActivity(host, new ArrayList<InfoListItem>(), -1);
            // Reaching this line means no exception was thrown, so the test fails.
            throw new AssertionError("an empty list was accepted");
        } catch (IllegalArgumentException expected) {
        }

        InfoListActivity.startInfoListActivity(host, new ArrayList<InfoListItem>(Collections.singletonList(
                new InfoListItem(R.string.uc_repeat, R.string.uc_time_interval_format, 0))), R.string.uc_repeat);
        Intent list = shadowOf(host).getNextStartedActivity();
        // The recorded intent is fed into a newly built list activity, which carries the item
        // through.
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        // getChildAt(0) works without scrolling, since the single row is laid out first.
        TextView title = (TextView) rows.getChildAt(0).findViewById(android.R.id.title);
        assertEquals(activity.getString(R.string.uc_repeat), title.getText().toString());
        rows.getChildAt(0).findViewById(R.id.header_setting).performClick();

        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) detail.findViewById(R.id.text);
        // Only the en dash from the time interval format is checked, not the full formatted
        // wording.
        assertTrue(text.getText().toString().contains("–"));
        // The detail screen takes the item's title string as its own title.
        assertEquals(activity.getString(R.string.uc_repeat), detail.getTitle().toString());
    }
}
