/*
 * The status given to listeners: a state and, for DFU_TRANSFERRING, a percentage; the one-argument
 * constructor leaves progress at 0.
 */
package com.velnenor.smartwear.ble.profile.dfuv610;

public final class DfuV610Status {

    public DfuV610State state;
    public int progress;

    public DfuV610Status(DfuV610State state) {
        this.state = state;
    }

    public DfuV610Status(DfuV610State state, int progress) {
        this(state);
        this.progress = progress;
    }
}
