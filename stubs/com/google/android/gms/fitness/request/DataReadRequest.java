// Stand-in for Google Play Services Fitness (com.google.android.gms.fitness.request), which can't be had
// here: the data types and time range of a history read.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {

    public static final class Builder {
        private final List<DataType> types = new ArrayList<DataType>();
        private long startMillis;
        private long endMillis;

        public Builder read(DataType type) {
            types.add(type);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            // Passes with no range set, since both default to 0, and with start equal to end; the
            // library rejects a missing or empty range.
            if (types.isEmpty() || startMillis > endMillis) {
                throw new IllegalStateException("a read needs a data type and a time range");
            }
            return new DataReadRequest(this);
        }
    }

    public final List<DataType> types;
    public final long startMillis;
    public final long endMillis;

    private DataReadRequest(Builder builder) {
        types = Collections.unmodifiableList(new ArrayList<DataType>(builder.types));
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
    }
}
