package com.velnenor.lifelog.logger.smartwear;

/**
 * Gender values, stored as int constants.
 */
public final class UserProfileContract$Gender {
    /**
     * Male.
     */
    public static final int MALE;

    /**
     * Female.
     */
    public static final int FEMALE;

    /**
     * Lookup table indexed by the stored value: index 0 maps to MALE and index 1 to FEMALE.
     */
    private static final int[] VALUES;

    static {
        MALE = 1;
        FEMALE = 2;
        VALUES = new int[]{MALE, FEMALE};
    }

    /**
     * Get a Gender from constant specified by store.
     *
     * @param storeValue
     *            The storeValue
     *
     * @return The Gender of the user
     */
    public static int fromValue(int storeValue) {
        int[] values = VALUES.clone();
        int bt = MALE;

        // Out-of-range input falls back to MALE. For example, 0 gives MALE (1), 1 gives FEMALE (2)
        // and 2 gives MALE.
        if (storeValue >= 0 && storeValue < values.length) {
            bt = values[storeValue];
        }
        return bt;
    }

    /**
     * This class shall not be instantiated.
     */
    protected UserProfileContract$Gender() {
    }
}
