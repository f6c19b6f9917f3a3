/*
 * Holds the five hardware status flags of a HARDWARE event and packs them into one uint32 bit mask
 * using bits 0x1 to 0x10, the same bits AhsEventFactory tests when decoding.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventHardware extends AhsEvent {

    public boolean isLowFlashMemory;
    public boolean isLowBattery;
    /**
     * Package-private, unlike the other flags; AhsEventFactory sets it from bit 0x4.
     */
    boolean isBatteryChargerConnected;
    public boolean isBadHeartRateSignal;
    public boolean isAutoStaminaModeSignal;

    public AhsEventHardware() {
        super(AhsEvent.Code.HARDWARE);
        isLowFlashMemory = false;
        isLowBattery = false;
        isBatteryChargerConnected = false;
        isBadHeartRateSignal = false;
        isAutoStaminaModeSignal = false;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        // Each set flag adds its own power of two, so the sum equals a bitwise OR; low battery
        // plus bad heart-rate signal gives 2 + 8 = 10.
        int flags = 0;
        if (isLowFlashMemory) {
            flags += 1;
        }
        if (isLowBattery) {
            flags += 2;
        }
        if (isBatteryChargerConnected) {
            flags += 4;
        }
        if (isBadHeartRateSignal) {
            flags += 8;
        }
        if (isAutoStaminaModeSignal) {
            flags += 16;
        }
        // Written as a full uint32 although only the low five bits carry flags.
        writer.appendUint32(flags);
        return writer.toByteArray();
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "AhsEventHardware{" +
                "mIsLowFlashMemory=" + isLowFlashMemory +
                ", mIsLowBattery=" + isLowBattery +
                ", mIsBatteryChargerConnected=" + isBatteryChargerConnected +
                ", mIsBadHeartRateSignal=" + isBadHeartRateSignal +
                ", mIsAutoStaminaModeSignal=" + isAutoStaminaModeSignal +
                '}';
    }
}
