/*
 * Builds a settings screen for picking which remote control is used. onCreate fetches a
 * RemoteControlController from the application under a string key and fills a fixed three-row
 * RecyclerView through the nested adapter: a header, a selection row and a help text for the
 * current choice. While the screen is resumed, it listens for the enable preference and for
 * controller availability, and either change rebinds every row. Tapping the selection row opens a
 * popup menu of all remote controls, and a pick is saved through the controller before the rows
 * are rebound.
 */
package com.velnenor.hostapp.everest.remotecontrol;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControl;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController.GetRemoteControlAvailableListener;
import com.velnenor.smartwear.uicomponents.switchtoolbar.BaseToolbarSwitchActivity;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class RemoteControlActivity extends BaseToolbarSwitchActivity implements SharedPreferences.OnSharedPreferenceChangeListener, GetRemoteControlAvailableListener {
    private static final Class activityClass = RemoteControlActivity.class;

    /**
     * Set in onCreate and read by the adapter through activity.controller for availability, the
     * enabled flag and the selected remote, so binding depends on it being assigned first.
     */
    RemoteControlController controller;

    RemoteControlAdapter adapter;
    /**
     * Menu item ids are indexes into this list, so its order must be the same when the popup is
     * built and when an item is clicked.
     */
    List<RemoteControl> remoteControls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast only succeeds if the application returns a RemoteControlController for this
        // key; any other object throws ClassCastException here.
        controller = (RemoteControlController) getApplication().getSystemService("swap_feature_remote_control");

        // The switch starts out matching the availability known now, and later changes arrive
        // through onChange.
        enableMainSwitch(controller.remoteControlAvailable);

        RecyclerView listView = (RecyclerView) findViewById(android.R.id.list);
        listView.setHasFixedSize(true);
        adapter = new RemoteControlAdapter(this);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter decides which rows show a divider through shouldHideDivider.
        FlexibleDividerDecoration itemDecorator = new HorizontalDividerItemDecoration.Builder(this).visibilityProvider(adapter).build();
        listView.addItemDecoration(itemDecorator);
        adapter.notifyDataSetChanged();

        // Read after the list is set up; only showRemoteControlMenu uses it, and that runs on a
        // user tap.
        remoteControls = controller.getRemoteControls();
    }
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_remote_control_settings;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These registrations are undone in onPause, so callbacks arrive only while the screen is
        // resumed.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        controller.availabilityNotifier.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        controller.availabilityNotifier.removeListener(this);
    }

    @Override
    protected final String getSwitchPreferenceKey() {
        return "preference_key_remote_control_enabled";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals also accepts a null key without throwing.
        if (TextUtils.equals(key, "preference_key_remote_control_enabled")) {
            // A missing value counts as false, which turns the switch off.
            checkMainSwitch(sharedPreferences.getBoolean(key, false));

            // Rebinding is needed because isAvailable reads controller.isEnabled, so the rows
            // switch between enabled and disabled.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onChange(Object available) {
        // The notifier must deliver a non-null Boolean; any other object fails the cast, and null
        // fails on unboxing.
        enableMainSwitch((Boolean)available);

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a popup menu anchored at the given view listing all remote controls.
     */
    private void showRemoteControlMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < remoteControls.size(); i++) {
            // Item id i is the list index, and it is used to find the remote again on click. For
            // example, the third entry gets id 2.
            menu.add(0, i, 0, ((RemoteControl)remoteControls.get(i)).getNameResId());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                RemoteControl selected = (RemoteControl)remoteControls.get(item.getItemId());
                controller.saveSelectedRemoteControl(selected);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Serves exactly three rows, and each row's view type equals its position: 0 is the header, 1
     * the selection row, 2 the help text.
     */
    static final class RemoteControlAdapter extends RecyclerView.Adapter<RemoteControlAdapter.ViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {
        final RemoteControlActivity activity;

        RemoteControlAdapter(RemoteControlActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_header, parent, false);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.settings_header_image);
                imageView.setImageResource(R.drawable.img_top_header_remote_control);
            } else if (viewType == 1) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_control_settings_entry, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_control_description, parent, false);
            }

            // One ViewHolder class serves all three layouts; views a layout lacks stay null.
            return new ViewHolder(this, itemView);
        }

        @Override
        public final void onBindViewHolder(final ViewHolder holder, int position) {
            if (position == 0) {
                // Puts the app name into the header string resource.
                holder.headerText.setText(activity.getString(R.string.remote_control_settings_header, activity.getString(R.string.app_name)));
            } else if (position == 1) {
                // The whole row takes the tap, but the menu is anchored at the summary text so it
                // pops up beside the current choice.
                holder.headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        activity.showRemoteControlMenu(holder.summaryText);
                    }
                });

                // Each row part is enabled only while the remote control is both available and
                // turned on.
                holder.headerView.setEnabled(this.isAvailable());
                holder.titleText.setEnabled(this.isAvailable());
                holder.summaryText.setEnabled(this.isAvailable());
                // Shows the currently saved choice, and it is refreshed after each menu pick
                // through notifyDataSetChanged.
                holder.summaryText.setText(activity.controller.getSelectedRemoteControl().getNameResId());
            } else if (position == 2) {
                holder.helpHeaderText.setEnabled(this.isAvailable());
                holder.helpText.setEnabled(this.isAvailable());
                holder.helpText.setText(activity.controller.getSelectedRemoteControl().getSpannedHelpText());
            }
        }

        /**
         * Both conditions must hold. For example, available but switched off gives false and greys
         * out the rows.
         */
        private boolean isAvailable() {
            return activity.controller.remoteControlAvailable && activity.controller.isEnabled();
        }

        @Override
        public final int getItemViewType(int position) {
            // Any position after 1 falls through to type 2, the description layout.
            int viewType = 2;
            if (position == 0) {
                viewType = 0;
            } else if (position == 1) {
                viewType = 1;
            }
            return viewType;
        }

        @Override
        public final int getItemCount() {
            // Fixed count that matches the three cases handled in getItemViewType and
            // onBindViewHolder.
            return 3;
        }

        @Override
        public final boolean shouldHideDivider(int position, RecyclerView parent) {
            // Only the selection row (type 1) gets a divider; the header and help rows hide
            // theirs.
            return getItemViewType(position) != 1;
        }


        static final class ViewHolder extends RecyclerView.ViewHolder {
            final RemoteControlAdapter adapter;
            public TextView headerText;
            public View headerView;
            public TextView helpHeaderText;
            public TextView helpText;
            public TextView summaryText;
            public TextView titleText;

            ViewHolder(RemoteControlAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                // findViewById returns null for ids missing from this row's layout, so each bind
                // branch reads only the fields that its own layout provides.
                this.headerText = (TextView)itemView.findViewById(R.id.settings_header_text);
                this.headerView = itemView.findViewById(R.id.header_setting);
                this.titleText = (TextView)itemView.findViewById(android.R.id.title);
                this.summaryText = (TextView)itemView.findViewById(android.R.id.summary);
                this.helpHeaderText = (TextView)itemView.findViewById(R.id.selected_remote_help_header);
                this.helpText = (TextView)itemView.findViewById(R.id.selected_remote_help_text);
            }
        }
    }
}
