package com.velnenor.smartwear.uicomponents;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Test application that hands out the feature controllers a test puts into {@link #features},
 * the way the app's application serves them under their "swap_feature_..." names.
 */
public class FeatureApplication extends Application {
    public final Map<String, Object> features = new HashMap<String, Object>();

    @Override
    public Object getSystemService(String name) {
        return features.containsKey(name) ? features.get(name) : super.getSystemService(name);
    }
}
