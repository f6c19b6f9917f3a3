/*
 * Checks what LifeLogStorage writes to LifeLog's smartwear log table. installLifeLog registers a
 * fake LifeLog package and creates its content provider. rows flattens the table into
 * "type:data:product" strings for compact assertions. The test checks which event types become
 * rows and that the sleep logging preference stops sleep rows.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.velnenor.lifelog.LifeLogProvider;
import com.velnenor.lifelog.logger.smartwear.Smartwear;
import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;
import com.velnenor.smartwear.fitnesstracking.R;
import com.velnenor.smartwear.hostapp.storage.SharedPrefencesStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifeLogStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPrefencesStorage preferences = new SharedPrefencesStorage(context);
    private final LifeLogStorage storage = new LifeLogStorage(context, "swr12",
            new LifeLogSignatureToaster(context), new PersistedLifeLogSettings(context, preferences));

    /**
     * Package-private and static so other tests in this package, such as
     * LifeLogBodyMetricsConsumerTest, can install the same fake LifeLog. Its versionCode is the
     * lifelog_minimal_compatible_version resource value, so the package sits exactly at that
     * boundary.
     */
    static void installLifeLog(Context context) {
        PackageInfo lifeLog = new PackageInfo();
        lifeLog.packageName = "com.velnenor.lifelog";
        lifeLog.versionCode = context.getResources().getInteger(R.integer.lifelog_minimal_compatible_version);
        lifeLog.applicationInfo = new ApplicationInfo();
        lifeLog.applicationInfo.packageName = lifeLog.packageName;
        shadowOf(context.getPackageManager()).installPackage(lifeLog);
        // Creates the provider under this authority, so queries on the Smartwear content URIs in
        // these tests reach it.
        Robolectric.buildContentProvider(LifeLogProvider.class)
                .create("com.velnenor.lifelog.logger.provider.smartwear");
    }

    @Before
    public void setUp() {
        installLifeLog(context);
    }

    /**
     * Joins each row as "type:data:product" with a trailing space, then trims. An empty table
     * gives an empty string.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = context.getContentResolver()
                .query(Smartwear.Lifelog.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getInt(cursor.getColumnIndexOrThrow("activity_type"))).append(':')
                        .append(cursor.getLong(cursor.getColumnIndexOrThrow("activity_data"))).append(':')
                        .append(cursor.getString(cursor.getColumnIndexOrThrow("product_name"))).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void writesActivityAndSleepRowsUnlessSleepLoggingIsOff() {
        storage.addFitnessTrackingEvents(Arrays.asList(
                new DefaultFitnessTrackingEvent(1000, 61000, "band", FitnessType.WALK, 80, null),
                new DefaultFitnessTrackingEvent(1000, 61000, "band", FitnessType.HEART_RATE, 70, null),
                new DefaultFitnessTrackingEvent(1000, 9000, "band", FitnessType.DEEP_SLEEP)));
        // The walk becomes 1:80 and the deep sleep 3:2, while the heart rate event writes no row
        // here.
        assertEquals("1:80:swr12 3:2:swr12", rows());

        // Written through the same SharedPrefencesStorage that PersistedLifeLogSettings reads, so
        // the next add sees sleep logging switched off.
        preferences.putBoolean(
                context.getString(R.string.lifelog_preference_key_sleep_logging_enabled), false);
        storage.addFitnessTrackingEvents(Arrays.asList(
                new DefaultFitnessTrackingEvent(9000, 69000, "band", FitnessType.RUN, 120, null),
                new DefaultFitnessTrackingEvent(9000, 99000, "band", FitnessType.LIGHT_SLEEP)));
        // The run is appended as 2:120 and the light sleep is dropped. Earlier rows stay as they
        // were.
        assertEquals("1:80:swr12 3:2:swr12 2:120:swr12", rows());
    }
}
