package com.velnenor.smartwear.iddprobe;

/**
 * Utility class for Probes.
 */
public final class Utils {

    /**
     * Check if Sony probes are available.
     *
     * @return true if it is available, false otherwise
     */
    static boolean checkIfSonyProbesAreAvailable() {
        try {
            // Loading the class by name tells whether the IDD API is on this device. Only
            // ClassNotFoundException is treated as "unavailable"; other loading errors propagate.
            Class.forName("com.sonyericsson.idd.api.Idd");
            return true;

        } catch (ClassNotFoundException ignored) {
        }

        // Reached only when the Idd class could not be found.
        return false;
    }
}
