/*
 * Holds the views of one stamina settings row, looked up by id in whichever layout the adapter
 * inflated. Views absent from that layout stay null, which is why the constructor checks the
 * buttons before using them. For the control row, it also checks the button matching the
 * controller's current stamina status when the holder is created.
 */
package com.velnenor.hostapp.everest.stamina;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

/**
 * The UI controls handler, StaminaControlAdapter communicate with these
 */
final class StaminaControlViewHolder extends RecyclerView.ViewHolder {

    final StaminaControlAdapter adapter;

    public TextView headerText;

    public TextView noteHeaderText;

    public TextView noteContentText;

    public RadioButton staminaOnButton;

    public RadioButton staminaAutoButton;

    public RadioButton staminaOffButton;

    public RadioGroup radioGroup;

    public StaminaControlViewHolder(StaminaControlAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        headerText = (TextView) itemView.findViewById(R.id.settings_header_text);
        radioGroup = (RadioGroup) itemView.findViewById(R.id.stamina_settings_radio_group);
        staminaOnButton = (RadioButton) itemView.findViewById(R.id.stamina_settings_stamina_on);
        staminaAutoButton = (RadioButton) itemView.findViewById(R.id.stamina_settings_stamina_auto);
        staminaOffButton = (RadioButton) itemView.findViewById(R.id.stamina_settings_stamina_off);
        noteHeaderText = (TextView) itemView.findViewById(R.id.note_header_text);
        noteContentText = (TextView) itemView.findViewById(R.id.note_content_text);


        // All three buttons exist only in the control row layout. Status 0 checks Off, 1 checks On
        // and 2 checks Auto, while any other value leaves none checked. This runs at creation
        // only, not on rebind.
        if (staminaOnButton != null && staminaOffButton != null && staminaAutoButton != null) {
            switch (adapter.activity.batteryController.getStaminaStatus()) {
                case 0:
                    staminaOffButton.setChecked(true);
                    break;
                case 1:
                    staminaOnButton.setChecked(true);
                    break;
                case 2:
                    staminaAutoButton.setChecked(true);
                    break;
            }
        }
    }
}
