/*
 * Builds the set-low-vibration command: the command byte followed by a 16-bit word carrying three
 * flags that callers set on the public fields before serializing.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsControlPointLowVibration extends AhsControlPoint {
    public boolean mIsEnabledForGenericNotification;
    public boolean mIsEnabledForIncomingCall;
    public boolean mIsEnabledForSmartWakeUp;

    public AhsControlPointLowVibration() {
        super(AhsControlPoint.CommandCode.SET_LOW_VIBRATION);
        this.mIsEnabledForSmartWakeUp = false;
        this.mIsEnabledForIncomingCall = false;
        this.mIsEnabledForGenericNotification = false;
    }

    @Override
    public final byte[] toByteArray() {
        UIntBitPatternWriter bitWriter = new UIntBitPatternWriter(16);
        // 13 zero bits plus three one-bit flags fill the 16-bit word exactly; the flags follow in
        // the order generic notification, incoming call, smart wake-up.
        bitWriter.append(13, 0);
        bitWriter.appendBoolean(this.mIsEnabledForGenericNotification);
        bitWriter.appendBoolean(this.mIsEnabledForIncomingCall);
        bitWriter.appendBoolean(this.mIsEnabledForSmartWakeUp);
        ValueWriter writer = getValueWriter();
        // The cast loses nothing, since the word holds at most 16 bits.
        writer.appendUint16((int) bitWriter.getValue());
        return writer.toByteArray();
    }

    @Override
    public final String toString() {
        return "AhsControlPointLowVibration{mIsEnabledForSmartWakeUp=" + this.mIsEnabledForSmartWakeUp + ", mIsEnabledForIncomingCall=" + this.mIsEnabledForIncomingCall + ", mIsEnabledForGenericNotification=" + this.mIsEnabledForGenericNotification + '}';
    }
}
