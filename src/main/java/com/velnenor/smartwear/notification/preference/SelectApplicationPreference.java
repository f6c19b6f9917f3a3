/*
 * Preference row that opens NotificationsAddActivity to choose the applications to get
 * notifications from. configure sets the title, the row's own key and an explicit intent, and
 * keeps the toggle's key in a field. The row is made dependent on that toggle only once it is
 * attached to the activity.
 */
package com.velnenor.smartwear.notification.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.velnenor.smartwear.notification.R;
import com.velnenor.smartwear.notification.ui.NotificationsAddActivity;

public class SelectApplicationPreference extends Preference {

    private String dependencyKey;

    public SelectApplicationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public SelectApplicationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    @TargetApi(21)
    public SelectApplicationPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configure(context);
    }

    private void configure(Context context) {
        // The key is held here instead of being passed to setDependency right away, because the
        // framework looks the dependency up in the hierarchy this preference is attached to.
        dependencyKey = context.getString(R.string.n_preference_key_android_notifications);
        setTitle(R.string.n_preferences_get_notifications_from_title);
        setKey(context.getString(R.string.n_preference_key_android_notifications_pkgs));
        Intent i = new Intent();
        i.setClass(context, NotificationsAddActivity.class);
        // The intent names both the target class and this app's own package.
        i.setPackage(context.getPackageName());
        setIntent(i);
    }

    @Override
    public void onAttachedToActivity() {
        super.onAttachedToActivity();
        // super runs first so the hierarchy is available. The framework then finds the toggle by
        // key and disables this row while the toggle is off.
        setDependency(dependencyKey);
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
    }
}
