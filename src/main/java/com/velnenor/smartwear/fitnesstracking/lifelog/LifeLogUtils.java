package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.velnenor.smartwear.fitnesstracking.R;
import com.velnenor.smartwear.fitnesstracking.lifelog.constants.GoalProgressProvider;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * Collection of helper methods for the communication between Fitness Tracking and LifeLog
 */
public class LifeLogUtils {
    private static final Class<?> selfClass = LifeLogUtils.class;

    /**
     * Check if a compatible LifeLog version is installed on device
     *
     * @param context A context
     * @return {@code true} if compatible LifeLog is installed, otherwise {@code false}
     */
    public static boolean isCompatibleLifeLogInstalled(Context context) {
        // Stays false when the context is null or LifeLog is missing, so callers never get an
        // exception from this check.
        boolean installed = false;

        if (context != null) {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();

            try {
                PackageInfo info = packageManager.getPackageInfo(
                        "com.velnenor.lifelog", PackageManager.GET_META_DATA);
                // Compatible means a version code at or above the minimum held in resources; equal
                // to the minimum counts as compatible.
                installed = info.versionCode
                        >= context.getResources().getInteger(R.integer.lifelog_minimal_compatible_version);
            } catch (PackageManager.NameNotFoundException e) {
                // LifeLog is not installed
            }
        }
        return installed;
    }

    /**
     * Check if the user has signed in to LifeLog or not.
     *
     * @param context A context
     * @return {@code true} if any user logged in, otherwise {@code false}
     */
    public static boolean isLifeLogUserSignedIn(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(GoalProgressProvider.userDataUri, null, null, null, null);
            // Only the first row is read; an empty or null cursor means no signed-in user.
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getColumnIndex("username");
                // A provider without a "username" column is treated as signed out rather than as
                // an error.
                if (index == -1) {
                    return false;
                }
                final boolean usernameIsNull = cursor.isNull(index);
                if (usernameIsNull) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The cursor is closed on every path, including the early returns inside the try
            // block.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Return intent that launch LifeLog app or opens its Google Play store page
     *
     * @param context A context
     */
    private static Intent getLifeLogLaunchIntent(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent intent = null;

        // Try to launch app
        if (isCompatibleLifeLogInstalled(context)) {

            // The analytics service may be absent, so every use of it is null-checked.
            AnalyticsController ctrl = (AnalyticsController) context.getApplicationContext()
                    .getSystemService("swap_feature_analytics");

            if (ctrl != null) {
                ctrl.pushAppView("LifeLog");
            }

            // An installed and compatible LifeLog can still have no launch intent; a null result
            // falls through to the store page below.
            try {
                intent = packageManager.getLaunchIntentForPackage("com.velnenor.lifelog");
            } catch (ActivityNotFoundException e) {
                intent = null;
            }
        }

        // Reached both when LifeLog is missing or outdated and when no launch intent was found, so
        // the result is never null.
        if (intent == null) {
            // Failed to launch app, open google play instead.
            AnalyticsController ctrl = (AnalyticsController) context.getApplicationContext()
                    .getSystemService("swap_feature_analytics");

            if (ctrl != null) {
                ctrl.pushAppView("GooglePlay");
            }

            intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the intent start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=com.velnenor.lifelog"));
        }

        return intent;
    }

    /**
     * Starts LifeLog activity with a default activity. If LifeLog is not installed on device, the
     * app Google Play store page is shown instead.
     *
     * @param context A context
     */
    public static void startLifeLog(Context context) {
        Intent intent = getLifeLogLaunchIntent(context);

        // The store intent may have no handler on devices without a store app; a toast is shown
        // instead of letting startActivity throw.
        if(isActivityAvailable(context, intent)){
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.ft_unable_launch_lifelog, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Check if there are any activities in the system capable of handling the intent
     *
     * @param context A context
     * @param intent Intent to check
     */
    private static boolean isActivityAvailable(final Context context, final Intent intent) {
        // Only activities that accept the default category are counted, matching what
        // startActivity would resolve.
        return context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    /**
     * Creates an intent to LifeLog graph details activity
     *
     * @param context A context
     * @param dataType What type of graph details to launch
     * @param anchorDate Timestamp passed to the graph details activity
     */
    public static Intent getLifeLogDetailsIntent(Context context, String dataType, long anchorDate) {
        // Returns null when dataType is null, LifeLog is missing or outdated, or no LifeLog
        // activity handles the action.
        Intent intent = null;
        if(dataType != null) {
            if (isCompatibleLifeLogInstalled(context)) {
                intent = new Intent("com.velnenor.smartwear.intent.action.EDIT_GRAPH_ACTIVITY");
                intent.putExtra("timestamp", anchorDate);
                intent.putExtra("data_type_extra", dataType);
                // Restricting the package keeps other apps from resolving this action.
                intent.setPackage("com.velnenor.lifelog");

                if (isActivityAvailable(context, intent)) {

                    AnalyticsController ctrl = (AnalyticsController) context.getApplicationContext()
                            .getSystemService("swap_feature_analytics");

                    if (ctrl != null) {
                        // The view name carries the data type, for example "LifeLog" followed by
                        // the type string.
                        ctrl.pushAppView("LifeLog" + dataType);
                    }

                } else {
                    intent = null;
                }
            }
        }

        return intent;
    }


    /**
     * Check if LifeLog is installed on device in a version older than the minimal compatible one
     *
     * @param context A context
     * @return {@code true} if an outdated LifeLog is installed, otherwise {@code false}
     */
    public static boolean isInstalledAndOutdated(Context context) {
        boolean dated = false;

        // Unlike isCompatibleLifeLogInstalled, a null context is rejected here instead of yielding
        // false.
        if (context == null) {
            throw new IllegalArgumentException("A non null context is required");
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            PackageInfo info = packageManager.getPackageInfo(
                    "com.velnenor.lifelog", PackageManager.GET_META_DATA);
            // The strict opposite of the compatibility check, so an installed version is always
            // exactly one of compatible or outdated.
            dated = info.versionCode
                    < context.getResources().getInteger(R.integer.lifelog_minimal_compatible_version);
        } catch (PackageManager.NameNotFoundException e) {
            // We can only see it as installed if it is found. So ignore the exception
        }


        return dated;
    }
}
