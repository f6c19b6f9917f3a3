/*
 * Base for commands written to the control point: each command starts with its one-byte code, and
 * subclasses append their own payload after it in toByteArray. getValueWriter hands back a fresh
 * writer already holding that code, so subclasses call it first and then append, keeping the code
 * as the leading byte.
 */
package com.velnenor.smartwear.ble.values.characteristic.ahs;

import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.ValueWriter;

public abstract class AhsControlPoint implements BleSerializable {
    protected final CommandCode mCommandCode;

    public AhsControlPoint(CommandCode commandCode) {
        this.mCommandCode = commandCode;
    }

    /**
     * A new writer is made on each call, so repeated toByteArray calls do not accumulate bytes.
     */
    protected final ValueWriter getValueWriter() {
        ValueWriter writer = new ValueWriter();
        writer.appendUint8(this.mCommandCode.value);
        return writer;
    }

    public final CommandCode getCommandCode() {
        return this.mCommandCode;
    }

    @Override
    public String toString() {
        return "AhsControlPoint{mCommandCode=" + this.mCommandCode + '}';
    }

    /**
     * Codes are not contiguous: 15, 16, 18 and 26 to 253 have no constant, and every value fits
     * the single byte written by getValueWriter.
     */
    public enum CommandCode {
        ENABLE_DISABLE_UART(0),
        GET_UART_STATE(1),
        ENABLE_DISABLE_ACCELEROMETER_DATA(2),
        GET_ACCELEROMETER_STATE(3),
        GET_ACCELEROMETER_FREQUENCY(4),
        ENABLE_DISABLE_BAROMETER_DATA(5),
        GET_BAROMETER_STATE(6),
        FLUSH_ACTIVITY_DATA(7),
        SWU_ALARM_ACTION(8),
        SET_SWU_SNOOZE_INTERVAL(9),
        GET_SWU_SNOOZE_INTERVAL(10),
        ENABLE_DISABLE_HEARTRATE_DATA(11),
        GET_HEARTRATE_STATE(12),
        GET_HEARTRATE_DATA_SAMPLING_RATE(13),
        GET_DEVICE_UPTIME(14),
        ENABLE_DISABLE_STAMINA(17),
        TRIGGER_MANUAL_SWU_ALARM(19),
        RESERVED(20),
        TRIGGER_MANUAL_INACTIVITY_ALERT(21),
        ENABLE_DISABLE_INACTIVITY_UPDATES(22),
        ENABLE_DISABLE_REMOTE_MODE(23),
        ACKNOWLEDGE_ACTIVITY_DATA(24),
        SET_LOW_VIBRATION(25),
        PERFORM_A_FACTORY_RESET_AND_SHUTDOWN(254),
        PERFORM_A_FACTORY_RESET_AND_RESTART(255);

        public final int value;

        /**
         * Linear search; any number without a constant, such as 16, throws
         * BleSerializationFailedException.
         */
        public static CommandCode fromInt(int value) throws BleSerializationFailedException {
            for (CommandCode commandCode : values()) {
                if (commandCode.value == value) {
                    return commandCode;
                }
            }
            throw new BleSerializationFailedException("No code for " + value);
        }

        CommandCode(int value) {
            this.value = value;
        }
    }
}
