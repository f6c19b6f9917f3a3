/*
 * Holds the child views of one list row for the smart wake-up alarm list, so binding code does not
 * search the view tree again on each bind. One holder type serves every row layout the adapter
 * inflates, and the constructor looks up all the ids that any of those layouts may contain.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.uicomponents.PlusMinusView;

final class SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder extends RecyclerView.ViewHolder {

    final SmartWakeUpActivity$SmartWakeUpAdapter adapter;
    public View headerView;
    public TextView headerText;
    public TextView summaryView;
    public SwitchCompat switchView;
    public TextView titleView;
    public PlusMinusView plusMinusView;

    /**
     * findViewById returns null for an id the inflated layout lacks, so on any given row some of
     * these fields stay null; binding code for a row type may only touch the views its own layout
     * provides.
     */
    public SmartWakeUpActivity$SmartWakeUpAdapter$ViewHolder(SmartWakeUpActivity$SmartWakeUpAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        headerText = (TextView) view.findViewById(R.id.settings_header_text);
        headerView = view.findViewById(R.id.header_setting);
        titleView = (TextView) view.findViewById(android.R.id.title);
        summaryView = (TextView) view.findViewById(android.R.id.summary);
        switchView = (SwitchCompat) view.findViewById(R.id.switchWidget);
        plusMinusView = (PlusMinusView) view.findViewById(R.id.smart_wake_up_snooze_duration_plus_minus);
    }

}
