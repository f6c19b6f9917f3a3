// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: the data sets of one aggregation bucket (g).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class Bucket {
    public final List<DataSet> g = new ArrayList<DataSet>();
}
