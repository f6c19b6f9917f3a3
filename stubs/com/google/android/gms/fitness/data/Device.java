// Stand-in for Google Play Services Fitness data (com.google.android.gms.fitness.data), which can't be had
// here: the device that recorded data; c is its model, identifier its unique id.
package com.google.android.gms.fitness.data;

public final class Device {
    public static final int TYPE_WATCH = 3;

    final String manufacturer;
    public final String c;
    public final String identifier;
    final int type;

    public Device(String manufacturer, String model, String uid, int type) {
        this.manufacturer = manufacturer;
        this.c = model;
        this.identifier = uid;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Device{" + manufacturer + ":" + c + ":" + identifier + "}";
    }
}
