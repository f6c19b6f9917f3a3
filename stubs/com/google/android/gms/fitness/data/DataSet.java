// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: the points of one data source; b is the source, c the points.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    public final DataSource b;
    public final List<DataPoint> c = new ArrayList<DataPoint>();

    private DataSet(DataSource source) {
        b = source;
    }

    public static DataSet create(DataSource source) {
        return new DataSet(source);
    }

    public void add(DataPoint point) {
        // Checks only the data type; the library requires the point's data source to match.
        if (point.b.b != b.b) {
            throw new IllegalArgumentException(point + " does not match " + b);
        }
        c.add(point);
    }

    @Override
    public String toString() {
        return "DataSet{" + b + ", " + c.size() + " points}";
    }
}
