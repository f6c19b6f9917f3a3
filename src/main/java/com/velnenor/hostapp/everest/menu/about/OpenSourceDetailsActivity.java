/*
 * Hosts an OpenSourceDetailsFragment that receives the launching intent's extras as its arguments,
 * under a toolbar whose up arrow closes the screen.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.hostapp.everest.R;

/**
 * Shows the details of a single open source attribution in a fragment, using the extras of the
 * launching intent as the fragment's arguments.
 */
public class OpenSourceDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the activity is recreated, the fragment manager restores the fragment added
        // earlier, so adding another one here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        int contentResId = R.id.content;
        OpenSourceDetailsFragment fragment = new OpenSourceDetailsFragment();
        // The extras pass through unchanged, so whatever the launcher put in the intent becomes
        // the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(contentResId, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
