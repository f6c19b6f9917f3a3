package com.velnenor.lifelog.logger.smartwear;

/**
 * Authentication status values, stored as int constants.
 */
public final class UserProfileContract$AuthenticationStatus {
    /**
     * Authenticated.
     */
    public static final int AUTHENTICATED;

    /**
     * Not authenticated.
     */
    public static final int NOT_AUTHENTICATED;

    /**
     * Lookup table indexed by the stored value: index 0 maps to AUTHENTICATED and index 1 to
     * NOT_AUTHENTICATED.
     */
    private static final int[] VALUES;

    static {
        AUTHENTICATED = 1;
        NOT_AUTHENTICATED = 2;
        VALUES = new int[]{AUTHENTICATED, NOT_AUTHENTICATED};
    }

    /**
     * Get an AuthenticationStatus from constant specified by store.
     *
     * @param storeValue
     *            The constant
     *
     * @return The authentication status
     */
    public static int fromValue(int storeValue) {
        // Works on a copy, so the shared table is never changed through this method.
        int[] values = VALUES.clone();
        int method = NOT_AUTHENTICATED;

        // Out-of-range input, negative included, falls back to NOT_AUTHENTICATED. Note that a
        // store value of 1 yields NOT_AUTHENTICATED (2), not AUTHENTICATED.
        if (storeValue >= 0 && storeValue < values.length) {
            method = values[storeValue];
        }
        return method;
    }

    /**
     * This class shall not be instantiated.
     */
    protected UserProfileContract$AuthenticationStatus() {
    }
}
