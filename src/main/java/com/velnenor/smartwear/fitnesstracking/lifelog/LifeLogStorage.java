/*
 * Writes activity and sleep events to the Smartwear.Lifelog content provider as one bulkInsert per
 * addFitnessTrackingEvents call. Nothing is written unless LifeLogUtils reports a compatible
 * install and the shared LifeLogSettings has logging enabled; sleep events also need sleep
 * logging. Each kept event of the eight activity and sleep types becomes a ContentValues with
 * identity, start and end time, product name, a numeric activity_type and activity_data, and other
 * types are skipped. A SecurityException posts the shared toast and any other exception ends the
 * call quietly.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.velnenor.lifelog.logger.smartwear.Smartwear;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LifeLogStorage implements FitnessTrackingEventConsumer
{
    private static final Class storageClass = LifeLogStorage.class;

    private final Context context;

    private final String productName;
    private final LifeLogSignatureToaster signatureToaster;
    private final LifeLogSettings settings;

    public LifeLogStorage(Context context, String productName, LifeLogSignatureToaster signatureToaster,
            LifeLogSettings settings)
    {
        this.context = context;
        this.productName = productName;
        this.signatureToaster = signatureToaster;
        this.settings = settings;
    }

    public final void addFitnessTrackingEvents(final List events)
    {
        // Without a compatible install, nothing from this batch is written.
        if (!LifeLogUtils.isCompatibleLifeLogInstalled(this.context))
        {
            final Object[] args = { events.size() };
        }
        else
        {
            // With logging disabled the call returns without writing or notifying.
            if (this.settings.isLoggingEnabled())
            {
                try
                {
                    final List values = new ArrayList();
                    for (Iterator iter = events.iterator(); iter.hasNext();)
                    {
                        final FitnessTrackingEvent event = (FitnessTrackingEvent) iter.next();

                        final Object[] args = { event };

                        switch (event.getType())
                        {
                        // This first switch only filters: continue here moves to the next event,
                        // so with sleep logging off a LIGHT_SLEEP or DEEP_SLEEP event adds no row.
                        case LIGHT_SLEEP:
                        case DEEP_SLEEP:

                            if (!this.settings.isSleepLoggingEnabled())
                            {
                                continue;
                            }
                            break;
                        default:

                            break;
                        }
                        
                        // This second switch builds a row for the eight stored types.
                        switch (event.getType())
                        {
                        case DEEP_SLEEP: // fall through
                        case LIGHT_SLEEP: // fall through
                        case STILL: // fall through
                        case RUN: // fall through
                        case WALK: // fall through
                        case STAIRS_UP: // fall through
                        case STAIRS_DOWN: // fall through
                        case OTHER:
                            ContentValues value = new ContentValues();

                            value.put("identity",  event.getIdentity());
                            value.put("start_time", Long.valueOf(event.getStartTime()));
                            value.put("end_time", Long.valueOf(event.getEndTime()));
                            value.put("product_name", this.productName);
                            
                            int activityType = 0;
                            FitnessTrackingEvent.FitnessType type = event.getType();
                            
                            // Both sleep types share activity_type 3 and are told apart by
                            // activity_data; RUN gives 2, STILL gives 8.
                            switch(type)
                            {
                            case DEEP_SLEEP: // fall through
                            case LIGHT_SLEEP:
                                activityType=3;
                                break;
                            case RUN:
                                activityType=2;                             
                                break;
                            case STAIRS_DOWN:
                                activityType=6;                             
                                break;
                            case STAIRS_UP:
                                activityType=5;
                                break;
                            case STILL:
                                activityType=8;
                                break;
                            case OTHER:
                                activityType=7;
                                
                                break;
                            case WALK:
                                activityType=1;
                                break;
                            default:
                                // The outer case admits only the eight types handled above, so
                                // this loop never reaches this throw.
                                throw new IllegalArgumentException("Unknown activity type: "+type);

                            }
                            
                            value.put("activity_type", Integer.valueOf(activityType));
                            
                            // Support "Deep" and "Light" sleep events
                            if(event.getType()==FitnessTrackingEvent.FitnessType.LIGHT_SLEEP)
                            {
                                value.put("activity_data",  Integer.valueOf(1));
                            } else if(event.getType()==FitnessTrackingEvent.FitnessType.DEEP_SLEEP)
                            {
                                value.put("activity_data",  Integer.valueOf(2));
                            }
                            else
                            {
                                // Other types keep their raw data as a Long; a WALK event with
                                // data 500 stores activity_type 1 and activity_data 500.
                                value.put("activity_data", Long.valueOf(event.getData()));
                            }

                            values.add(value);
                            break;
                        // Any other type, such as HEART_RATE, produces no row here.
                        default:
                        {
                            String errorMessage = "Ignoring event with type: ";
                            errorMessage += event.getType();
                        }

                        }
                    }

                    // There is no empty check, so a batch whose events were all filtered still
                    // calls bulkInsert with a zero-length array.
                    ContentResolver contentResolver = this.context.getContentResolver();

                    int i = contentResolver.bulkInsert(Smartwear.Lifelog.CONTENT_URI,
                        (ContentValues[]) values.toArray(new ContentValues[values.size()]));

                    // A short insert count is not retried or reported.
                    if (i != values.size())
                    {
                        final Object[] args1 = { Integer.valueOf(i), Integer.valueOf(values.size()) };
                    }
                }
                catch (SecurityException bad)
                {
                    // Permission failures from the provider show the toast posted on the main
                    // thread.
                    this.signatureToaster.showToast();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

}
