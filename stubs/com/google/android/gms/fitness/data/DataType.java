// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: the data types the app writes; U is the name, V the fields.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
    /** Steps counted over an interval. */
    public static final DataType a = new DataType("step_count.delta", Field.c);
    /** An activity over an interval. */
    public static final DataType d = new DataType("activity.segment", Field.a);
    /** A heart rate sample. */
    public static final DataType l = new DataType("heart_rate.bpm", Field.e);

    public final String U;
    public final List<Field> V;

    private DataType(String name, Field field) {
        // Names lack the library's com.google. prefix.
        this.U = name;
        this.V = Collections.singletonList(field);
    }

    @Override
    public String toString() {
        return U + V;
    }
}
