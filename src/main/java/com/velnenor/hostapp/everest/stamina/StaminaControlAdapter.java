/*
 * Supplies the three fixed rows of the stamina settings screen: a header, the radio control row
 * and an explanatory note. getItemViewType maps each position to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills that layout from the activity's battery
 * controller state. The adapter also acts as the divider decoration's visibility provider.
 */
package com.velnenor.hostapp.everest.stamina;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenor.hostapp.everest.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.VisibilityProvider;

/**
 * Recycler View adapter for stamina mode settings
 *
 * @see StaminaSettingsActivity
 * @see StaminaControlViewHolder
 */
final class StaminaControlAdapter extends RecyclerView.Adapter<StaminaControlViewHolder>
        implements VisibilityProvider {

    final StaminaSettingsActivity activity;

    StaminaControlAdapter(StaminaSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(StaminaControlViewHolder holder, final int position) {
        // Positions equal view types (0 header, 1 control, 2 note), so each branch only touches
        // views that exist in the layout inflated for that position.
        if (position == 0){
            holder.headerText.setText(activity.getString(R.string.stamina_settings_description));
        } else if (position == 1) {
            // While the controller's targetAvailable flag is false, all three buttons are disabled
            // and the mode cannot be changed.
            holder.staminaOnButton.setEnabled(activity.batteryController.targetAvailable);
            holder.staminaOffButton.setEnabled(activity.batteryController.targetAvailable);
            holder.staminaAutoButton.setEnabled(activity.batteryController.targetAvailable);
            // The listener is attached only at bind time, after the holder's constructor has set
            // the checked button, so that initial check does not call setStaminaStatus.
            holder.radioGroup.setOnCheckedChangeListener(new StaminaRadioListener(this));
        } else if (position == 2) {
            holder.noteContentText.setEnabled(isNoteEnable());
            holder.noteHeaderText.setEnabled(isNoteEnable());
            holder.noteContentText.setText(Html.fromHtml(
                    activity.getString(R.string.stamina_settings_detailed_description)));}
    }

    @Override
    public final StaminaControlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Type 0 reuses the shared settings header layout with the stamina image, and any type
        // other than 0 or 1 gets the note layout.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_header, parent, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.settings_header_image);
            imageView.setImageResource(R.drawable.img_details_stamina_mode);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stamina_settings_entry, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_note, parent, false);
        }
        return new StaminaControlViewHolder(this, v);
    }

    /**
     * The note is enabled only when stamina is on or in auto mode and the target is available. For
     * example, auto enabled with the target unavailable gives false.
     */
    private boolean isNoteEnable() {
        return (activity.batteryController.isStaminaEnabled() ||
                activity.batteryController.isAutoStaminaModeEnabled())
                && activity.batteryController.targetAvailable;
    }

    final static int STAMINA_SETTINGS_HEADER_VIEW = 0;
    final static int STAMINA_SETTINGS_CONTROL_VIEW = 1;
    final static int STAMINA_SETTINGS_NOTE_VIEW = 2;

    @Override
    public final int getItemViewType(int position) {
        int nb;
        if (position == 0) {
            nb =  STAMINA_SETTINGS_HEADER_VIEW;
        } else if (position == 1) {
            nb = STAMINA_SETTINGS_CONTROL_VIEW;
        } else {
            nb = STAMINA_SETTINGS_NOTE_VIEW;
        }
        return nb;
    }


    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final boolean shouldHideDivider(int position, RecyclerView parent) {
        // Header and note rows (positions 0 and 2) hide their divider, so only the control row at
        // position 1 draws one.
        return getItemViewType(position) != STAMINA_SETTINGS_CONTROL_VIEW;
    }
}
