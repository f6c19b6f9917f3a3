/*
 * Carries the alert-interval state and remaining time of an INACTIVITY_TIME_UPDATE event and packs
 * both into one uint32 with the layout AhsEventFactory unpacks.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventInactivityTimeUpdate extends AhsEvent {

    private final AhsEventInactivityTimeUpdate$State state;
    /**
     * toByteArray gives this only 16 bits, so just values from 0 to 65535 have a field wide enough
     * for them.
     */
    public final int remainingTime;

    public AhsEventInactivityTimeUpdate(final AhsEventInactivityTimeUpdate$State state, final int remainingTime) {
        super(AhsEvent.Code.INACTIVITY_TIME_UPDATE);
        this.state = state;
        this.remainingTime = remainingTime;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        // Widths 15 + 1 + 16 fill all 32 bits in the order the factory reads them; state
        // OUTSIDE_ALERT_INTERVAL with remainingTime 600 puts 1 in the state bit and 600 in the
        // time field.
        final UIntBitPatternWriter data = new UIntBitPatternWriter(32);
        data.append(15, 0);  // Reserved
        data.append(1, state.value);
        data.append(16, remainingTime);

        writer.appendUint32(data.getValue());
        return writer.toByteArray();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "AhsEventInactivityTimeUpdate{" +
                "mState=" + state +
                ", mRemainingTime=" + remainingTime +
                '}';
    }
}
