/*
 * Turns heart-rate and stress events into rows for the Smartwear.BodyMetrics content provider and
 * writes them in one bulkInsert. Each addFitnessTrackingEvents call first probes that provider by
 * acquiring and releasing a client, and drops the batch when it can't be reached. Otherwise each
 * HEART_RATE or STRESS event becomes one ContentValues holding identity, a type string, a JSON
 * value, start time and product name. A SecurityException in the probe or the insert posts a toast
 * through the shared LifeLogSignatureToaster, and any other exception ends the call quietly.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.velnenor.lifelog.logger.smartwear.Smartwear;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventStressData;
import com.velnenor.smartwear.fitnesstracking.localstorage.RelaxStressIntensity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeLogBodyMetricsConsumer implements FitnessTrackingEventConsumer
{
    private static final Class consumerClass = LifeLogBodyMetricsConsumer.class;

    private final Context context;
    private final String productName;

    private final LifeLogSignatureToaster signatureToaster;


    public LifeLogBodyMetricsConsumer(Context context, String productName, LifeLogSignatureToaster signatureToaster)
    {
        this.context = context;
        this.productName = productName;

        this.signatureToaster = signatureToaster;
    }


    /**
     * Checks reachability only: the client is released at once, so nothing stays open. A
     * SecurityException also shows the toast and yields false.
     */
    private boolean isBodyMetricsProviderAvailable()
    {
        ContentProviderClient provider = null;
        try
        {
            ContentResolver contentResolver = context.getContentResolver();
            provider = contentResolver.acquireContentProviderClient(Smartwear.BodyMetrics.CONTENT_URI);
        }
        catch (SecurityException bad)
        {
            signatureToaster.showToast();
        }
        catch (Exception bad)
        {
            // Ignore this
        }
        finally
        {
            if (provider != null)
            {
                provider.release();
            }
        }
        // provider keeps its reference after release, so true means acquisition succeeded; a null
        // client or any exception gives false.
        return provider != null;
    }


    @Override
    public final void addFitnessTrackingEvents(final List events)
    {
        // When the probe fails, nothing from this batch is written.
        if (!isBodyMetricsProviderAvailable())
        {
            final Object[] args = { events.size() };
        }
        else
        {
            try 
            {
                final List values = new ArrayList();

                for (Iterator iter = events.iterator(); iter.hasNext(); )
                {
                    final FitnessTrackingEvent bodyMetricsEvent = (FitnessTrackingEvent)iter.next();

                    // With no default case, other types add no row; a JSONException while building
                    // one event skips just that event.
                    switch (bodyMetricsEvent.getType())
                    {
                        case HEART_RATE:
                        {
                            try
                            {
                                final Object[] args = { bodyMetricsEvent};

                                ContentValues value = new ContentValues();

                                value.put("identity", bodyMetricsEvent.getIdentity());
                                // Rows in the shared table are told apart by this string:
                                // heartRate here, bodyEffort for stress.
                                value.put("type", "heartRate");

                                JSONObject data = new JSONObject();
                                // For example, getData() of 72 gives the stored value string
                                // {"bpm":72}.
                                data.put("bpm", bodyMetricsEvent.getData());

                                value.put("value", data.toString());
                                value.put("time", Long.valueOf(bodyMetricsEvent.getStartTime()));
                                value.put("product_name", this.productName);

                                final Object[] args1 = { value };

                                values.add(value);
                            }
                            catch (JSONException bad)
                            {
                                // TODO: Handle JSON errors in bodymetricsEvent
                                // conversion
                            }
                            break;
                        }
                        case STRESS:
                        {
                            try
                            {
                                final Object[] args = { bodyMetricsEvent };

                                ContentValues value = new ContentValues();

                                value.put("identity", bodyMetricsEvent.getIdentity());
                                value.put("type", "bodyEffort");

                                JSONObject data = new JSONObject();

                                // The event's single long data value holds both stress balance and
                                // raw intensity; fromLong splits them back out.
                                FitnessTrackingEventStressData stressData=
                                        FitnessTrackingEventStressData.fromLong(bodyMetricsEvent.getData());

                                // The intensity is wrapped with the event's end time, and only the
                                // resulting intensity field is written as bodyEffortValue.
                                RelaxStressIntensity relaxStressIntensity =
                                        new RelaxStressIntensity(stressData.relaxStressIntensity,bodyMetricsEvent.getEndTime());
                                data.put("stressBalance", stressData.stressBalance);
                                data.put("bodyEffortValue", relaxStressIntensity.intensity);

                                // The blob is optional: when present its bytes are read as UTF-8
                                // into sessionId, when null the key is left out.
                                if(bodyMetricsEvent.getBlob()!=null)
                                {
                                    data.put("sessionId", new String(bodyMetricsEvent.getBlob(),Charset.forName("UTF-8")));
                                }

                                value.put("value", data.toString());
                                value.put("time", Long.valueOf(bodyMetricsEvent.getStartTime()));
                                value.put("product_name", this.productName);

                                final Object[] args1 = { value };

                                values.add(value);
                            }
                            catch (JSONException bad)
                            {
                            }
                            break;
                        }
                    }
                }

                // A batch with no heart-rate or stress rows skips the provider call.
                if (values.size() != 0)
                {
                    ContentResolver contentResolver = context.getContentResolver();
                    int i = contentResolver.bulkInsert(Smartwear.BodyMetrics.CONTENT_URI,
                            (ContentValues[])values.toArray(new ContentValues[values.size()]));

                    // A short count, e.g. 3 of 5 rows, is not retried or reported.
                    if (i != values.size())
                    {
                        final Object[] args1 = { Integer.valueOf(i), Integer.valueOf(values.size()) };
                    }
                }
            }
            catch (SecurityException bad)
            {
                // Permission failures from the insert show the same toast as the probe.
                signatureToaster.showToast();
            }
            catch (Exception e)
            {
            }
        }
    }
}
