package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

/**
 * Base for control point commands. The first byte is always the command code.
 */
public abstract class AhsControlPoint implements BleSerializable {
    protected final AhsControlPoint$CommandCode mCommandCode;

    public AhsControlPoint(AhsControlPoint$CommandCode commandCode) {
        this.mCommandCode = commandCode;
    }

    /**
     * Returns a new writer holding only the code byte, and the subclass appends its payload after
     * it.
     */
    protected final ValueWriter getValueWriter() {
        ValueWriter writer = new ValueWriter();
        writer.appendUint8(this.mCommandCode.value);
        return writer;
    }

    public final AhsControlPoint$CommandCode getCommandCode() {
        return this.mCommandCode;
    }

    @Override
    public String toString() {
        return "AhsControlPoint{mCommandCode=" + this.mCommandCode + '}';
    }
}
