/*
 * Shows the About screen: the layout's toolbar becomes the action bar with an up arrow, the About
 * fragment goes into the content container on first creation, and the up arrow finishes the
 * activity.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.hostapp.everest.R;

/**
 * Hosts the About screen under the app's toolbar.
 */
public class AboutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_info_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Skipped after recreation, when the fragment manager already restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new AboutFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen, returning to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
