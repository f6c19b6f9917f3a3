/*
 * Shows a list of InfoListItem entries that arrive as a parcelable array list in the start intent.
 * startInfoListActivity rejects empty lists and adds the toolbar title only when it is positive.
 * onCreate reads the list back and rejects missing or empty data. It then sets up the toolbar with
 * Up navigation and fills a vertical RecyclerView with divider lines. The title id is also passed
 * to the adapter, so detail screens opened from rows show the same title.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.smartwear.uicomponents.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * Generic Activity for showing a list of items.
 */
public class InfoListActivity extends ActionBarActivity {

    private static final String EXTRA_INFO_LIST_ITEMS = "extra.INFO_LIST_ITEMS";
    private static final String EXTRA_TOOLBAR_TITLE_RES = "extra.TOOLBAR_TITLE_RES";

    /**
     * Starts a activity showing a list of items.
     *
     * @param context The Context to start the activity with.
     * @param listItems The list items to show, must be at least one element
     * @param toolbarTitleRes Optional string resource id for the title of the Toolbar, set -1 for no
     *                        title.
     */
    public static void startInfoListActivity(
            final Context context,
            final ArrayList<InfoListItem> listItems,
            final int toolbarTitleRes) {
        // An empty list fails here, in the caller; onCreate repeats the check for intents built
        // elsewhere.
        if (listItems.isEmpty()) {
            throw new IllegalArgumentException("listItems has to contain at least one InfoListItem");
        }

        final Intent detailIntent = new Intent(context, InfoListActivity.class);
        // Passing the list this way needs InfoListItem to be Parcelable; the items are written to
        // the intent and rebuilt in the new activity.
        detailIntent.putParcelableArrayListExtra(EXTRA_INFO_LIST_ITEMS, listItems);
        if (toolbarTitleRes > 0) {
            // When the title id is not positive it is left out, and onCreate falls back to -1.
            detailIntent.putExtra(EXTRA_TOOLBAR_TITLE_RES, toolbarTitleRes);
        }

        context.startActivity(detailIntent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_info);

        final Bundle extras = getIntent().getExtras();
        if (extras == null || !extras.containsKey(EXTRA_INFO_LIST_ITEMS)) {
            throw new IllegalArgumentException(
                    "Start intent does not contain a extra with EXTRA_INFO_LIST_ITEMS");
        }

        // Bundle.getParcelableArrayList returns null if the key holds a value of another type, and
        // the null check below covers that case.
        final ArrayList<InfoListItem> listItems = extras.getParcelableArrayList(EXTRA_INFO_LIST_ITEMS);
        if (listItems == null || listItems.isEmpty()) {
            throw new IllegalArgumentException("The array list in the EXTRA_INFO_LIST_ITEMS"
                    + " intent extra has to have at least one InfoListItem");
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With no title extra this is -1, and that value also reaches each row. For example, -1
        // goes to the holder's detailTitleRes, then to startInfoDetailActivity, where onCreate
        // skips setTitle.
        final int toolbarTitleResId = extras.getInt(EXTRA_TOOLBAR_TITLE_RES, -1);
        if (toolbarTitleResId > 0) {
            setTitle(toolbarTitleResId);
        }

        RecyclerView listView = (RecyclerView) findViewById(android.R.id.list);
        // Changes to the adapter's contents do not change the RecyclerView's own size, so it can
        // skip measuring itself again.
        listView.setHasFixedSize(true);
        InfoListActivity$InfoListAdapter infoListAdapter =
                new InfoListActivity$InfoListAdapter(listItems, toolbarTitleResId);
        listView.setAdapter(infoListAdapter);
        // LinearLayoutManager lays rows out vertically by default.
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean consumed;

        switch (menuItem.getItemId()) {
            // Up closes this list and returns to the activity below it in the back stack.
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
