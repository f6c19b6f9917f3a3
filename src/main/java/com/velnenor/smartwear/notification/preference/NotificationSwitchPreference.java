/*
 * SwitchPreference for the same notifications on/off setting as NotificationCheckboxPreference,
 * using the stock switch widget. configure runs after the framework has applied the XML
 * attributes, so the fixed title, key and resource default replace any values given in XML.
 */
package com.velnenor.smartwear.notification.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import com.velnenor.smartwear.notification.R;

public class NotificationSwitchPreference extends SwitchPreference {

    public NotificationSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public NotificationSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(context);
    }

    @TargetApi(21)
    public NotificationSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configure(context);
    }

    private void configure(Context context) {
        setPersistent(true);
        setTitle(R.string.n_preference_notifications_title);
        setKey(context.getString(R.string.n_preference_key_android_notifications));
        // The resource boolean only serves as the initial value when nothing is yet stored under
        // the key.
        setDefaultValue(context.getResources().getBoolean(R.bool.notification_default_value));
    }
}
