/*
 * A control-point event packs an 8-bit command code and a 24-bit command value into one 32-bit
 * word. That word follows the CONTROL_POINT code byte, so the output is 5 bytes.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint.CommandCode;

public final class AhsEventControlPoint extends AhsEvent {
    public final CommandCode commandCode;
    public final int commandValue;

    /**
     * commandValue is not range-checked. It has to fit in 24 bits (0..16777215) to occupy its
     * field.
     */
    public AhsEventControlPoint(CommandCode commandCode, int commandValue) {
        super(Code.CONTROL_POINT);
        this.commandCode = commandCode;
        this.commandValue = commandValue;
    }

    @Override
    public final byte[] toByteArray() {
        // The word is built before getValueWriter, but it is written after the code byte.
        UIntBitPatternWriter writer = new UIntBitPatternWriter(32);
        writer.append(8, commandCode.value);
        writer.append(24, commandValue);

        ValueWriter valueWriter = getValueWriter();
        valueWriter.appendUint32(writer.getValue());
        return valueWriter.toByteArray();
    }

    @Override
    public final String toString() {
        return "AhsEventControlPoint{" +
                "mCommandCode=" + commandCode +
                ", mCommandValue=" + commandValue +
                '}';
    }
}
