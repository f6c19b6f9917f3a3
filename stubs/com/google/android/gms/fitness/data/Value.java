// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: the value of one field of a data point, in the field's format.
package com.google.android.gms.fitness.data;

/**
 * Exposes no getters, so values are read back only through toString, while the library offers
 * asInt and asFloat.
 */
public final class Value {
    private final int format;
    private boolean set;
    private int intValue;
    private float floatValue;

    Value(int format) {
        this.format = format;
    }

    public void setInt(int value) {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("not an int field");
        }
        intValue = value;
        set = true;
    }

    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("not a float field");
        }
        floatValue = value;
        set = true;
    }

    @Override
    public String toString() {
        if (!set) {
            return "unset";
        }
        return format == Field.FORMAT_INT32 ? Integer.toString(intValue) : Float.toString(floatValue);
    }
}
