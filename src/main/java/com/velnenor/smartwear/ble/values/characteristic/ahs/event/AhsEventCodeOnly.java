/*
 * An event made of nothing but its code, which serializes to the single code byte.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

public final class AhsEventCodeOnly extends AhsEvent {
    public AhsEventCodeOnly(Code code) {
        super(code);
    }

    @Override
    public final byte[] toByteArray() {
        return getValueWriter().toByteArray();
    }
}
