// Stand-in for Google Play Services Fitness (com.google.android.gms.fitness.result), which can't be had
// here: the answer to a history read; b holds data sets, c the status, d buckets.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public final class DataReadResult implements Result {
    public final List<DataSet> b;
    public final Status c;
    public final List<Bucket> d;

    public DataReadResult(List<DataSet> dataSets, Status status, List<Bucket> buckets) {
        b = dataSets;
        c = status;
        d = buckets;
    }
}
