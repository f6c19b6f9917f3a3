// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: a field of a data type; X is its name.
package com.google.android.gms.fitness.data;

public final class Field {
    static final int FORMAT_INT32 = 1;
    static final int FORMAT_FLOAT = 2;

    /** Activity code. */
    public static final Field a = new Field("activity", FORMAT_INT32);
    /** Step count. */
    public static final Field c = new Field("steps", FORMAT_INT32);
    /** Beats per minute. */
    public static final Field e = new Field("bpm", FORMAT_FLOAT);

    public final String X;
    final int format;

    private Field(String name, int format) {
        this.X = name;
        this.format = format;
    }

    @Override
    public String toString() {
        return X;
    }
}
