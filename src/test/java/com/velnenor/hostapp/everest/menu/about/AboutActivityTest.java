/*
 * Checks that the about screen, once fully set up by Robolectric, titles its action bar with the
 * about string and shows the version text in the second text view of its first list row.
 */
package com.velnenor.hostapp.everest.menu.about;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void versionRowShowsTheManifestsVersionUnderTheAboutTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.uc_action_about), about.getSupportActionBar().getTitle());
        ListView rows = (ListView) about.findViewById(android.R.id.list);
        // A null convertView makes the adapter build a fresh row, so the check works even if the
        // list has not laid out its children.
        TextView version = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text2);
        // The manifest's versionName.
        assertEquals("1.0", version.getText().toString());
    }
}
