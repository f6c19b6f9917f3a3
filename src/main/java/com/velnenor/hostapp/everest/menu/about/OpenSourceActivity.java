/*
 * Shows a list of open source attribution titles, with dividers between rows and an up arrow that
 * closes the screen. onCreate attaches an OpenSourceAdapter to the list first. It then takes the
 * titles from an OpenSourceTitleProvider, reusing its list if one is already set and otherwise
 * building it from two string array resources, and hands that list to the adapter.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velnenor.hostapp.everest.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list of open source attributions.
 */
public class OpenSourceActivity
        extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source);

        OpenSourceTitleProvider titleProvider = new OpenSourceTitleProvider(this);
        OpenSourceAdapter adapter;
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        adapter = new OpenSourceAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        // This runs after setSupportActionBar, so the toolbar set there is the action bar that
        // gets the up arrow.
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Prepare the titles.
        List<String> titles;
        if (titleProvider.titles != null) {
            titles = titleProvider.titles;
        } else {
            titleProvider.titles = new ArrayList<String>();
            // Regular titles are added first and bundled framework titles after them, which fixes
            // their order in the list.
            titleProvider.titles.addAll(titleProvider.getTitles(R.array.open_source_attrib_titles));
            titleProvider.titles.addAll(titleProvider
                    .getBundledTitles(R.array.open_source_attrib_bundled_fw_titles));
            titles = titleProvider.titles;
        }
        adapter.titles = titles;
        // The adapter was attached before its titles were set, so it must be told that its data
        // changed before it shows them.
        adapter.notifyDataSetChanged();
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
