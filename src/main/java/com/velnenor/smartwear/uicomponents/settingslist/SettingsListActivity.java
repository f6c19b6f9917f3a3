/*
 * A base activity that sets up a toolbar and a RecyclerView list with dividers, driven by an inner
 * adapter. Subclasses call adapter.addSettingsListItem, which appends a heading or a feature row
 * and inserts it into the view. The adapter chooses the layout by item class, binds the title, and
 * on feature rows wires a click that starts the row's intent. It also acts as the divider
 * visibility provider.
 */
package com.velnenor.smartwear.uicomponents.settingslist;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of category headings and feature rows; subclasses add the items after onCreate, and a
 * tap on a feature row starts its intent.
 */
public abstract class SettingsListActivity extends ActionBarActivity {

    /**
     * Set in onCreate, so subclasses may only add items after calling super.onCreate.
     */
    protected SettingsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView list = (RecyclerView) findViewById(android.R.id.list);
        adapter = new SettingsListAdapter();
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Passing the adapter as visibility provider lets it hide the divider on heading rows.
        list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter).build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Rows of CategoryListItem (view type 0) and FeatureListItem (view type 1). */
    public final class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements FlexibleDividerDecoration.VisibilityProvider {
        /**
         * Only CategoryListItem and FeatureListItem may be added. Any other object gets view type
         * 1 and is then cast to FeatureListItem when it is bound.
         */
        private final List<Object> items = new ArrayList<Object>();

        public void addSettingsListItem(Object item) {
            items.add(item);
            // The new row is always appended; for example, the third item added is inserted at
            // position 2.
            notifyItemInserted(items.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof CategoryListItem ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0
                    ? R.layout.uc_subhead_list_entry : R.layout.uc_single_row_text_list_entry, parent, false);
            // ViewHolder is abstract, so an empty subclass is used. Views are looked up again on
            // each bind instead of being cached in the holder.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both row layouts must contain a view with id android.R.id.title.
            TextView title = (TextView) holder.itemView.findViewById(android.R.id.title);
            Object item = items.get(position);
            if (item instanceof CategoryListItem) {
                title.setText(((CategoryListItem) item).title);
            } else {
                final FeatureListItem feature = (FeatureListItem) item;
                title.setText(feature.title);
                // The click listener is replaced on every bind, so a recycled row opens the intent
                // of the feature it now shows. The single row layout must contain header_setting.
                holder.itemView.findViewById(R.id.header_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is started from the outer activity.
                        startActivity(feature.intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            // Heading rows (view type 0) get no divider; feature rows do.
            return getItemViewType(position) == 0;
        }
    }
}
