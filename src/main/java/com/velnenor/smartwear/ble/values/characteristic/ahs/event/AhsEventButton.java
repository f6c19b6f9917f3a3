/*
 * A button event that serializes to two bytes: the BUTTON code, then the press type.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventButton extends AhsEvent {
    public final Type type;

    /**
     * The constructor is package-private, so only classes in this package create these events.
     */
    AhsEventButton(Type type) {
        super(Code.BUTTON);
        this.type = type;
    }

    @Override
    public final byte[] toByteArray() {
        ValueWriter writer = getValueWriter();
        writer.appendUint8(type.value);
        return writer.toByteArray();
    }

    public enum Type {
        SHORT(0),
        LONG(1),
        DOUBLE(2);
        final int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * An unknown value throws the unchecked IllegalArgumentException. The event-code lookup
         * throws a checked exception instead.
         */
        public static Type fromInt(int value) {
            for (Type type1 : values()) {
                if (type1.value == value) {
                    return type1;
                }
            }
            throw new IllegalArgumentException("No type for " + value);
        }
    }
}
