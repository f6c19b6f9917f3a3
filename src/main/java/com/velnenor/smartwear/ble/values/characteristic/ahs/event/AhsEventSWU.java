/*
 * Holds the count and type of an SWU event and packs them into a uint32 whose first 24 bits are
 * reserved zeros, matching the widths AhsEventFactory reads.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventSWU extends AhsEvent {

    public final int count;
    public final AhsEventSWU$Type type;

    public AhsEventSWU(final int count, final AhsEventSWU$Type type) {
        super(AhsEvent.Code.SWU);
        this.count = count;
        this.type = type;
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = getValueWriter();
        final UIntBitPatternWriter data = new UIntBitPatternWriter(32);
        data.append(24, 0);  // Reserved
        // Both fields are 4 bits wide, so count covers 0 to 15, and the type writes its value
        // field, e.g. SNOOZED writes 2.
        data.append(4, count);
        data.append(4, type.value);

        writer.appendUint32(data.getValue());
        return writer.toByteArray();
    }
}
