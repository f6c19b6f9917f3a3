/*
 * A debug event writes the DEBUG code byte, then the debug type as a 32-bit value, then any raw
 * data bytes. The data is cloned on the way in and on the way out through getData, so changes a
 * caller makes to its own arrays never reach the event.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs.event;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.util.ValueWriter;

public final class AhsEventDebug extends AhsEvent {
    /**
     * This field is public and not final, so it can be set to null after construction. toByteArray
     * then returns null.
     */
    public Type type;
    private byte[] data;

    public AhsEventDebug(Type type, byte[] data) {
        super(Code.DEBUG);

        this.type = type;
        // Data is dropped for END_OF_TRANSMISSION and for null input, so such events serialize
        // with the header only.
        if (data != null && type != Type.END_OF_TRANSMISSION) {
            this.data = data.clone();
        }
    }

    @Override
    public final byte[] toByteArray() {
        final ValueWriter valueWriter;

        if (type == null) {
            valueWriter = null;
        } else {
            valueWriter = getValueWriter();
            valueWriter.appendUint32(type.value);
            byte[] dataBytes = this.data;
            if (dataBytes != null) {
                // Append the raw data bytes after the header
                int length = valueWriter.value.length;
                valueWriter.increaseValueSize(dataBytes.length);
                System.arraycopy(dataBytes, 0, valueWriter.value, length, dataBytes.length);
            }
        }

        return valueWriter != null ? valueWriter.toByteArray() : null;
    }

    public enum Type {
        HW_ID(1),
        FREE_RAM(2),
        BONDING_INFO_DUMP(3),
        PRINT_OUT(4),
        CRASH(5),
        END_OF_TRANSMISSION(255);

        int value;


        Type(int value) {
            this.value = value;
        }

        /**
         * The lookup compares the numeric value, so it is unaffected by the custom toString names.
         */
        public static Type fromInt(int value) throws BleSerializationFailedException {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new BleSerializationFailedException("No debug type for " + value);
        }

        @Override
        public final String toString() {
            String enumString;

            // END_OF_TRANSMISSION is the only constant without a case, so it prints as UNKNOWN.
            switch (this) {
                case HW_ID:
                    enumString = "HW_ID";
                    break;
                case FREE_RAM:
                    enumString = "FREE_RAM";
                    break;
                case BONDING_INFO_DUMP:
                    enumString = "BONDING_INFO_DUMP";
                    break;
                case PRINT_OUT:
                    enumString = "PRINT_OUT";
                    break;
                case CRASH:
                    enumString = "CRASH";
                    break;
                default:
                    enumString = "UNKNOWN";
                    break;
            }

            return enumString;
        }
    }

    /**
     * Returns a copy, or null when no data was kept.
     */
    public final byte[] getData() {
        return data != null ? data.clone() : null;
    }
}
