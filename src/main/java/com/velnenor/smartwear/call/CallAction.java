package com.velnenor.smartwear.call;

/**
 * This class contains all defined constants for the Call actions.
 */
public final class CallAction {
    public static final int ANSWER_MODE = 1;

    protected CallAction() {
    }

    private static final int[] ALL_MODES = {ANSWER_MODE};

    public static int[] values() {
        // A clone is returned, so callers cannot change the shared array.
        return ALL_MODES.clone();
    }
}
