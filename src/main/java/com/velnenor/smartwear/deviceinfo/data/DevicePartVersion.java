/*
 * Value type pairing a part name with a version string, ordered by name and then by version.
 * equals and the public compareTo both delegate to the private typed compareTo, so equality and
 * ordering agree. hashCode combines the same two fields.
 */
package com.velnenor.smartwear.deviceinfo.data;

public final class DevicePartVersion implements Comparable {
    public final String name;
    public final String version;

    public DevicePartVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Versions compare as text, not numbers. For example ("fw","10") sorts before ("fw","2")
     * because '1' comes before '2'.
     */
    private int compareTo(DevicePartVersion another) {
        int nameCompareTo = name.compareTo(another.name);
        if (nameCompareTo == 0) {
            nameCompareTo = version.compareTo(another.version);
        }
        return nameCompareTo;
    }

    @Override
    public final boolean equals(Object object) {
        boolean isEqual = true;

        if (this ==  object) {
            return true;
        }

        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }

        if (compareTo((DevicePartVersion) object) != 0) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public final int hashCode() {
        int code = name.hashCode();
        // The multiplier 31 makes swapping name and version usually change the hash.
        code = code * 31 + version.hashCode();
        return code;
    }

    @Override
    public final int compareTo(Object object) {
        return compareTo((DevicePartVersion) object);
    }
}
