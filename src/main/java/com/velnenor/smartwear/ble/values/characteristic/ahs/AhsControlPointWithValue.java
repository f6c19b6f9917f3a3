/*
 * Sends any command code with a 16-bit argument: the code byte followed by the value as uint16.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsControlPointWithValue extends AhsControlPoint {
    protected final int mCommandValue;

    public AhsControlPointWithValue(AhsControlPoint.CommandCode commandCode, int commandValue) {
        super(commandCode);
        // The range 0 to 65535 is exactly what fits in 16 unsigned bits, so a value such as 70000
        // is rejected at construction and never reaches toByteArray.
        if (commandValue < 0 || commandValue > 65535) {
            throw new IllegalArgumentException("commandValue out of range " + commandValue);
        }
        this.mCommandValue = commandValue;
    }

    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = getValueWriter();
        writer.appendUint16(this.mCommandValue);
        return writer.toByteArray();
    }

    @Override
    public final String toString() {
        return "AhsControlPoint{mCommandCode=" + this.mCommandCode + ", mCommandValue=" + this.mCommandValue + '}';
    }
}
