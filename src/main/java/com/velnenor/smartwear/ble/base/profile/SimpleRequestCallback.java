package com.velnenor.smartwear.ble.base.profile;

/**
 * Abstract callback class which throws when an incorrect UUID is reported to onRequestFailed,
 * and allows to succinctly handle simple successful completions.
 */
public abstract class SimpleRequestCallback implements RequestCallback {
    private static final Class logClass = SimpleRequestCallback.class;

    /**
     * Called to notify the developer that a specific async read/write has been completed
     * successfully.
     *
     * @param response Response that the request was created from.
     */
    @Override
    public final void onRequestComplete(Response response) {
        requestComplete();
    }

    /**
     * Called to notify the developer that a specific async read/write has failed.
     *
     * @param response Response that the request was created from.
     * @param error Error code for the read/write failing.
     */
    @Override
    public final void onRequestFailed(Response response, RequestErrorCode error) {
        // Only INCORRECT_UUID throws. Every other error code returns without calling
        // requestComplete, so subclasses hear nothing about those failures.
        if (RequestErrorCode.INCORRECT_UUID.equals(error)) {
            // This dereferences response.uuid, so a null response or UUID throws
            // NullPointerException instead.
            throw new IllegalArgumentException(
                    String.format("Incorrect UUID %s for %s was provided in result.",
                            response.uuid.toString(), response.getClass().getSimpleName()));
        }
    }

    /**
     * Called to notify the developer that a specific async read/write has been completed
     * successfully.
     */
    public abstract void requestComplete();
}
