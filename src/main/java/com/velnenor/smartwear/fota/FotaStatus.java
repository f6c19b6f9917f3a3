package com.velnenor.smartwear.fota;

/**
 * FOTA status.
 * Each status has a state and a progress value.
 * The progress is relevant only when the state is in transferring state {@link FotaState#FOTA_TRANSFERRING}.
 */
public final class FotaStatus {

    /**
     * Get the progress of the FOTA transfer of this image.
     *
     * @return the FOTA progress in percentage (0-100).
     *         The value is valid when the state is {@link FotaState#FOTA_TRANSFERRING}
     */
    public int progress;

    /**
     * The current FOTA state.
     */
    public FotaState state;

    /**
     * Progress stays 0 with this constructor; it only matters in the transferring state.
     */
    public FotaStatus(FotaState state) {
        this.state = state;
    }

    public FotaStatus(FotaState state, int progress) {
        this(state);
        this.progress = progress;
    }
}
