/*
 * Hosts the stamina settings screen, a toolbar with up navigation above a RecyclerView driven by
 * StaminaControlAdapter. The battery controller fetched in onCreate is read by the adapter, view
 * holder and radio listener through this activity. The two listeners are added in onResume and
 * removed in onPause, so mode and availability changes refresh the list only while the screen is
 * in the foreground.
 */
package com.velnenor.hostapp.everest.stamina;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.battery.BatteryController.StaminaModeChangeListener;
import com.velnenor.smartwear.battery.BatteryController.StaminaTargetAvailableListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Activity for control stamina mode
 */
public class StaminaSettingsActivity extends ActionBarActivity {

    private static final Class activityClass = StaminaSettingsActivity.class;

    /**
     * Kept as a field so the instance registered in onResume is the same one unregistered in
     * onPause.
     */
    private final StaminaModeChangeListener modeChangeListener = new ModeChangeHandler(this);

    private final StaminaTargetAvailableListener targetAvailableListener = new
            TargetAvailableHandler(this);

    StaminaControlAdapter adapter;

    BatteryController batteryController;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before the adapter is created, because binding rows reads
        // batteryController.
        batteryController = (BatteryController) getApplication()
                .getSystemService("swap_feature_battery");
        setContentView(R.layout.activity_stamina_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        // This relies on setSupportActionBar having installed the toolbar; otherwise
        // getSupportActionBar would return null.
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        RecyclerView recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        adapter = new StaminaControlAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration.Builder builder =
                new HorizontalDividerItemDecoration.Builder(this);
        // the adapter decides which dividers are hidden
        builder.visibilityProvider(adapter);
        RecyclerView.ItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        batteryController.targetAvailableListeners.addListener(targetAvailableListener);
        batteryController.registerStaminaModeChangeListener(modeChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        batteryController.targetAvailableListeners.removeListener(targetAvailableListener);
        batteryController.unregisterStaminaModeChangeListener(modeChangeListener);
    }
}
