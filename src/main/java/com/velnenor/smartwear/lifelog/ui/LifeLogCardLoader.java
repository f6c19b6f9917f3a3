/*
 * Base loader for the lifelog card that asks for a reload when relevant preferences change.
 * onStartLoading registers as a listener on the default shared preferences and looks up the
 * controller and the two watched keys, and onReset unregisters. Subclasses build the card in
 * loadInBackground using the protected controller, which is set only once onStartLoading has run.
 */
package com.velnenor.smartwear.lifelog.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.lifelog.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

/**
 * Abstract loader class for a {@link LifeLogCardItem}. Monitors
 * {@link SharedPreferences} for changes in settings for the
 * soft setup card and that the user registered flag is set.
 */
public abstract class LifeLogCardLoader extends FirstPageItemLoader
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected LifeLogController controller;

    private String softSetupCardKey;
    private String userRegisteredKey;
    private SharedPreferences preferences;
    private boolean lifeLogKnown;

    @Override
    protected final void onStartLoading() {
        preferences = PreferenceManager.getDefaultSharedPreferences(loader.getContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        controller =
                (LifeLogController) loader.getContext().getApplicationContext().getSystemService("swap_feature_lifelog");

        softSetupCardKey = loader.getContext().getString(R.string.lifelog_preference_key_soft_setup_show_card);
        userRegisteredKey = loader.getContext().getString(R.string.lifelog_preference_key_lifelog_user_registered);
        // Compares the cached known flag with the controller's current value, so content is marked
        // changed only when it flips; because the field starts false, the first start with a known
        // service counts as a change.
        boolean oldValue = lifeLogKnown;
        lifeLogKnown = controller.isLifeLogKnown();
        if (oldValue != lifeLogKnown) {
            onContentChanged();
        }
    }

    @Override
    protected final void onReset() {
        // Relies on onStartLoading having run first, since preferences is set there.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Other keys are ignored, and TextUtils.equals also handles a null key.
        if (TextUtils.equals(key, softSetupCardKey)
                || TextUtils.equals(key, userRegisteredKey)) {
            onContentChanged();
        }
    }
}
