package com.velnenor.smartwear.call;

/**
 * All possible states of a telephone call.
 */
public enum CallState {
    /** The are no calls currently active. No calls are ringing and no calls are being made. */
    IDLE,
    /** The telephone is cuurently ringing, a call is signalling an incoming call. */
    INCOMING,
    /**
     * There is a pending call. The call may be ringing or it could be connected
     * but not audio has been transferred.
     */
    OUTGOING,
    /** There is currently an ongoing call. The call is connected and audio could be tranfered. */
    ONGOING,
}
