package com.velnenor.smartwear.hostapp.utils;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

/**
 * Utility class which walks through the contents of a bundle. This is mainly used for debugging.
 *
 */
public final class BundleUtils {

    /**
     * Walks through a bundle's contents and also recurses into Bundles in the bundle.
     *
     * @param clazz the class the bundle is dumped for
     * @param bundle the bundle to dump
     * @param filterKeys a list of keys to exclude
     */
    public static void dumpBundle(Class clazz, Bundle bundle, List<String> filterKeys) {
        internalDumpBundle(clazz, bundle, filterKeys);
    }

    private static void internalDumpBundle(Class clazz, Bundle bundle, List<String> filterKeys) {
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                // A null filterKeys means nothing is excluded.
                if (null == filterKeys || !filterKeys.contains(key)) {
                    // The type name is computed but not emitted anywhere.
                    String t = "none";
                    if (value != null) {
                        Class<? extends Object> type = value.getClass();
                        t = type.getSimpleName();
                    }
                }

                // Nested bundles are walked even when their key is filtered, and the filter is not
                // passed down, so nested keys are never excluded.
                if (value instanceof Bundle) {
                    // Recursion depth follows bundle nesting depth.
                    internalDumpBundle(clazz, (Bundle) value, null);
                }
            }
        }
    }
}
