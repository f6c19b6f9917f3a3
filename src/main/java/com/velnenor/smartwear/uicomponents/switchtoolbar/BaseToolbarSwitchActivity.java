/*
 * A base settings activity that puts an on/off switch into its toolbar and keeps the switch in
 * step with a boolean default SharedPreference. onCreate inflates the subclass layout, adds the
 * switch at the end of the toolbar and shows the stored value; only after that does it attach the
 * listener. From then on, every change, whether from the user or from checkMainSwitch, updates the
 * switch label and writes the preference.
 */
package com.velnenor.smartwear.uicomponents.switchtoolbar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.velnenor.smartwear.uicomponents.R;

/**
 * Settings screen whose Toolbar holds the feature's main on/off switch, bound to the boolean
 * preference at getSwitchPreferenceKey() (default off).
 */
public abstract class BaseToolbarSwitchActivity extends ActionBarActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * Null until onCreate runs, so enableMainSwitch and checkMainSwitch may only be called after
     * super.onCreate.
     */
    private SwitchCompat mainSwitch;

    /** @return the content layout; it must hold a Toolbar with id toolbar_actionbar. */
    protected abstract int getLayoutId();

    /** @return the key of the boolean preference the main switch shows and sets. */
    protected abstract String getSwitchPreferenceKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The switch is inflated with the toolbar's context so it takes the toolbar's theme. It is
        // not attached here because addView below places it with end gravity.
        mainSwitch = (SwitchCompat) LayoutInflater.from(toolbar.getContext())
                .inflate(R.layout.toolbar_switch, toolbar, false);
        toolbar.addView(mainSwitch, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        // The stored value is shown before the listener is attached, so showing it does not write
        // it back.
        checkMainSwitch(PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getSwitchPreferenceKey(), false));
        mainSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSwitchText(isChecked);
        // apply() writes the preference in the background without blocking the UI thread.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getSwitchPreferenceKey(), isChecked).apply();
    }

    /** Enables or disables the main switch (e.g. while the feature is unavailable). */
    public final void enableMainSwitch(boolean enabled) {
        mainSwitch.setEnabled(enabled);
    }

    /** Shows the given state on the main switch. */
    public final void checkMainSwitch(boolean checked) {
        // After onCreate the listener is attached, so a call that changes the state also saves it;
        // for example, with the preference false, checkMainSwitch(true) stores true.
        mainSwitch.setChecked(checked);
        updateSwitchText(checked);
    }

    private void updateSwitchText(boolean checked) {
        // The label follows the state: the on text when checked, the off text when not.
        mainSwitch.setText(checked ? R.string.uc_toolbar_switch_on : R.string.uc_toolbar_switch_off);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
