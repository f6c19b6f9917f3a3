/*
 * Installs LifeLog through the helper from LifeLogStorageTest, then feeds the body-metrics
 * consumer a heart rate, a walk and a stress event. It reads back the body-metrics table. Only
 * heart rate and stress produce rows, each with a JSON value, the event time and the product name.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.velnenor.lifelog.logger.smartwear.Smartwear;
import com.velnenor.smartwear.fitnesstracking.DefaultFitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent.FitnessType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifeLogBodyMetricsConsumerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesHeartRateAndStressRows() throws Exception {
        // The package and its provider must be in place before the consumer writes, or there is no
        // table to query.
        LifeLogStorageTest.installLifeLog(context);
        // The packed stress value is 40 << 8 | 150 = 10240 + 150 = 10390. The balance sits above
        // the low 8 bits and the intensity in them.
        new LifeLogBodyMetricsConsumer(context, "swr12", new LifeLogSignatureToaster(context))
                .addFitnessTrackingEvents(Arrays.asList(
                        new DefaultFitnessTrackingEvent(1000, 1000, "band", FitnessType.HEART_RATE, 72, null),
                        new DefaultFitnessTrackingEvent(2000, 61000, "band", FitnessType.WALK, 80, null),
                        // balance 40, intensity 150, packed as the band bridge does
                        new DefaultFitnessTrackingEvent(3000, 3000, "band", FitnessType.STRESS,
                                40 << 8 | 150, "s1".getBytes(StandardCharsets.UTF_8))));

        try (Cursor cursor = context.getContentResolver()
                .query(Smartwear.BodyMetrics.CONTENT_URI, null, null, null, null)) {
            // The walk event must produce no body-metrics row, leaving two.
            assertEquals(2, cursor.getCount());
            // Rows are read in the order the events were given.
            cursor.moveToNext();
            assertEquals("heartRate", cursor.getString(cursor.getColumnIndexOrThrow("type")));
            assertEquals(72, new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("value"))).getInt("bpm"));
            assertEquals(1000, cursor.getLong(cursor.getColumnIndexOrThrow("time")));
            cursor.moveToNext();
            assertEquals("bodyEffort", cursor.getString(cursor.getColumnIndexOrThrow("type")));
            JSONObject stress = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("value")));
            // The consumer is expected to split 10390 back into 10390 >> 8 = 40 and 10390 & 0xFF =
            // 150.
            assertEquals(40, stress.getInt("stressBalance"));
            assertEquals(150, stress.getInt("bodyEffortValue"));
            // The session id comes from the event's UTF-8 byte payload "s1".
            assertEquals("s1", stress.getString("sessionId"));
            assertEquals("swr12", cursor.getString(cursor.getColumnIndexOrThrow("product_name")));
        }
    }
}
