// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: one reading over an interval (or at an instant); b is its data source and f the source that
// recorded it (the same here).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    public final DataSource b;
    public final DataSource f;
    private final Value[] values;
    private long startMillis;
    private long endMillis;

    private DataPoint(DataSource source) {
        b = source;
        f = source;
        values = new Value[source.b.V.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value(source.b.V.get(i).format);
        }
    }

    public static DataPoint create(DataSource source) {
        return new DataPoint(source);
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        // Stored in milliseconds, so finer units are truncated; the library keeps nanoseconds.
        startMillis = unit.toMillis(startTime);
        endMillis = unit.toMillis(endTime);
        return this;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        return setTimeInterval(timestamp, timestamp, unit);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        int index = b.b.V.indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + b.b);
        }
        return values[index];
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("DataPoint{").append(b.b.U)
                .append(' ').append(startMillis).append('-').append(endMillis);
        for (int i = 0; i < values.length; i++) {
            text.append(' ').append(b.b.V.get(i)).append('=').append(values[i]);
        }
        return text.append('}').toString();
    }
}
