/*
 * Boolean preference for the Android notifications on/off setting. It keeps CheckBoxPreference's
 * checked-state handling but shows a switch widget. Each constructor lets the framework read the
 * XML attributes first. configure then overwrites the title, key, default value and widget with
 * fixed resource values. The value is stored under the key that SelectApplicationPreference
 * depends on.
 */
package com.velnenor.smartwear.notification.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.velnenor.smartwear.notification.R;

public class NotificationCheckboxPreference extends CheckBoxPreference {

    public NotificationCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public NotificationCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    @TargetApi(21)
    public NotificationCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configure(context);
    }

    private void configure(Context context) {
        setPersistent(true);
        setTitle(R.string.n_preference_notifications_title);
        setKey(context.getString(R.string.n_preference_key_android_notifications));
        setDefaultValue(context.getResources().getBoolean(R.bool.notification_default_value));
        // Only the displayed widget changes; the stored boolean and checked-state logic still come
        // from CheckBoxPreference.
        setWidgetLayoutResource(R.layout.preference_switch_layout);
    }
}
