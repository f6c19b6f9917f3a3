/*
 * Hosts the application picker in an activity whose toolbar acts as its action bar. On a fresh
 * start it adds NotificationsAddFragment to the content container, and the Up button simply closes
 * the screen.
 */
package com.velnenor.smartwear.notification.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.smartwear.notification.R;

/**
 * Screen for choosing the applications whose notifications go to the band; hosts
 * NotificationsAddFragment.
 */
public class NotificationsAddActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_add_notifications);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.n_ab_notifications_select_app_title);
        // After a recreation the FragmentManager restores the fragment by itself, so adding it
        // again would put a second copy on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.content, new NotificationsAddFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, which returns to whatever screen started it instead of going
        // to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
