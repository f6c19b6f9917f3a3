/*
 * Hosts the HTML detail fragment in a screen with a toolbar. startInfoDetailActivity checks the
 * detail id and puts it, with an optional toolbar title id, into the start intent. onCreate checks
 * the extras again, adds the fragment on first creation, sets the toolbar up as an action bar with
 * an Up button and applies the title. Pressing Up finishes the activity.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.smartwear.uicomponents.R;

/**
 * Activity for showing detailed information content consisting of HTML.
 */
public class InfoDetailActivity extends ActionBarActivity {

    private static final String EXTRA_DETAIL_RES_ID = "extra.DETAIL_RES_ID";
    private static final String EXTRA_TOOLBAR_TITLE_RES = "extra.TOOLBAR_TITLE_RES";

    /**
     * Starts InfoDetailActivity.
     *
     * @param context The context.
     * @param detailRes The info detail string resource id.
     * @param toolbarTitleRes Optional string resource id for the title of the Toolbar, set -1 for no
     *                        title.
     */
    public static void startInfoDetailActivity(
            final Context context,
            final int detailRes,
            final int toolbarTitleRes) {
        // Zero or negative ids are rejected before launch, so the error is raised in the caller
        // rather than in the new activity.
        if (detailRes <= 0) {
            throw new IllegalArgumentException("Invalid detail string resource id " + detailRes);
        }
        final Intent detailIntent = new Intent(context, InfoDetailActivity.class);
        detailIntent.putExtra(EXTRA_DETAIL_RES_ID, detailRes);
        // The title id is stored even when it is -1; onCreate applies it only when it is above
        // zero.
        detailIntent.putExtra(EXTRA_TOOLBAR_TITLE_RES, toolbarTitleRes);

        context.startActivity(detailIntent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_info_detail);
        final Bundle extras = getIntent().getExtras();
        // The activity can be started with any intent, so the extras are checked again here rather
        // than trusting the launcher.
        if (extras == null || !extras.containsKey(EXTRA_DETAIL_RES_ID)) {
            throw new IllegalArgumentException(
                    "Start intent does not contain a extra with EXTRA_DETAIL_RES_ID");
        }
        final int detailResId = extras.getInt(EXTRA_DETAIL_RES_ID, -1);
        if (detailResId <= 0) {
            throw new IllegalArgumentException(
                    "Extra EXTRA_DETAIL_RES_ID contains a invalid string resource id");
        }
        InfoDetailActivity$InfoDetailFragment fragment =
                InfoDetailActivity$InfoDetailFragment.newInstance(detailResId);
        // The fragment is added only on first creation; after a configuration change it is restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }

        // The layout's toolbar must become the support action bar before getSupportActionBar is
        // used to enable the Up button.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final int toolbarResValue = extras.getInt(EXTRA_TOOLBAR_TITLE_RES, -1);
        // A missing or non-positive title id leaves the activity's default title in place.
        if (toolbarResValue > 0) {
            setTitle(toolbarResValue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean consumed;

        switch (menuItem.getItemId()) {
            // android.R.id.home is the Up button; finishing returns to whatever activity is below
            // in the back stack.
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(menuItem);
        }

        return consumed;
    }

}
