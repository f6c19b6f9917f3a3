/*
 * Settings screen for the remote-control feature, made of a switch bound to a boolean preference
 * and a RecyclerView of actions from RemoteControlAdapter. The switch is enabled only while the
 * feature reports a connection: that state is read once in onCreate and then updated through the
 * feature's state observable. While resumed, the activity listens to both shared preferences and
 * that observable, and each change or action selection refreshes the whole adapter.
 */
package com.velnenor.hostapp.everest.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.features.remotecontrol.RemoteControlAction;
import com.velnenor.hostapp.everest.accessory.features.remotecontrol.RemoteControlFeature;
import com.velnenor.hostapp.everest.accessory.features.remotecontrol.RemoteControlStateListener;
import com.velnenor.hostapp.everest.activities.ui.RemoteControlActionListener;
import com.velnenor.smartwear.uicomponents.settings.SwitchSettingsActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class RemoteControlActivity extends SwitchSettingsActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, RemoteControlStateListener, RemoteControlActionListener {

    private static final Class selfClass = RemoteControlActivity.class;
    RemoteControlFeature remoteControlManager;
    private RemoteControlAdapter remoteControlAdapter;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_remote_control_settings;
    }

    @Override
    protected final int getSwitchId() {
        return R.id.switch_id_remote_control;
    }

    /**
     * Stores the chosen action in the feature, then redraws every row so the shown selection
     * matches it.
     */
    @Override
    public final void onActionSelected(RemoteControlAction task) {
        remoteControlManager.setAction(task);
        remoteControlAdapter.notifyDataSetChanged();
    }

    @Override
    protected final String getPreferenceKey() {
        // Must equal the key compared in onSharedPreferenceChanged, or switch updates from
        // preferences would be ignored.
        return "preference_key_remote_control_enabled";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteControlManager = (RemoteControlFeature) getApplication().getSystemService("swap_feature_remote_control");
        setSwitchEnabled(remoteControlManager.connected);
        RecyclerView recyclerView = (RecyclerView) findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        remoteControlAdapter = new RemoteControlAdapter(this);
        recyclerView.setAdapter(remoteControlAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration.Builder dividerItemDecoration =
                new HorizontalDividerItemDecoration.Builder(this);
        // The adapter also decides which rows get a divider.
        dividerItemDecoration.visibilityProvider(remoteControlAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration.build());
        remoteControlAdapter.notifyDataSetChanged();
    }

    /**
     * Unregistered here and registered in onResume, so updates arrive only in the foreground; the
     * connection state read in onCreate covers the first display.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        remoteControlManager.stateObservable.removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        remoteControlManager.stateObservable.addListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored; a missing value reads as false and unchecks the
        // switch.
        if (TextUtils.equals(key, "preference_key_remote_control_enabled")) {
            setSwitchChecked(sharedPreferences.getBoolean(key, false));
            remoteControlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStateChanged(Object connected) {
        // The listener argument must be a Boolean; its value enables or disables the switch, and
        // the rows are redrawn to match.
        setSwitchEnabled(((Boolean) connected).booleanValue());
        remoteControlAdapter.notifyDataSetChanged();
    }
}
