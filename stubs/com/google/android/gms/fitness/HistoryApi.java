// Stand-in for Google Play Services Fitness' History API, which can't be had here: keeps the data sets
// inserted through a connected client, one history per application, and answers reads from them.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public final class HistoryApi {
    /**
     * Held only in memory and keyed weakly by application context, so data is lost when the
     * process ends, unlike the library's persistent history.
     */
    private final Map<Context, List<DataSet>> histories = new WeakHashMap<Context, List<DataSet>>();

    HistoryApi() {
    }

    private List<DataSet> history(GoogleApiClient client) {
        List<DataSet> history = histories.get(client.getContext());
        if (history == null) {
            history = new ArrayList<DataSet>();
            histories.put(client.getContext(), history);
        }
        return history;
    }

    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        if (!client.serves(Fitness.i)) {
            return new PendingResult<Status>(new Status(Status.NOT_CONNECTED));
        }
        history(client).add(dataSet);
        return new PendingResult<Status>(new Status(Status.SUCCESS));
    }

    /**
     * One data set per stored set of a requested type, holding its points that overlap the
     * requested range; raw reads give no buckets.
     */
    public synchronized PendingResult<DataReadResult> readData(GoogleApiClient client,
            DataReadRequest request) {
        List<DataSet> found = new ArrayList<DataSet>();
        if (!client.serves(Fitness.i)) {
            return new PendingResult<DataReadResult>(new DataReadResult(found,
                    new Status(Status.NOT_CONNECTED), new ArrayList<Bucket>()));
        }
        for (DataSet stored : history(client)) {
            if (!request.types.contains(stored.b.b)) {
                continue;
            }
            DataSet result = DataSet.create(stored.b);
            for (DataPoint point : stored.c) {
                if (point.getEndTime(TimeUnit.MILLISECONDS) >= request.startMillis
                        && point.getStartTime(TimeUnit.MILLISECONDS) <= request.endMillis) {
                    result.add(point);
                }
            }
            if (!result.c.isEmpty()) {
                found.add(result);
            }
        }
        return new PendingResult<DataReadResult>(new DataReadResult(found,
                new Status(Status.SUCCESS), new ArrayList<Bucket>()));
    }
}
