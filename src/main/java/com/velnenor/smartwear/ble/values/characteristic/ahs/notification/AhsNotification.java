package com.velnenor.smartwear.ble.values.characteristic.ahs.notification;

import com.velnenor.smartwear.ble.base.serialize.BleSerializable;
import com.velnenor.smartwear.ble.util.UIntBitPatternWriter;
import com.velnenor.smartwear.ble.util.ValueWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Models a configuration of the AHS notification service.
 */
public final class AhsNotification implements BleSerializable {

    private final AhsNotification$NotificationCategory category;

    private final AhsVibrationAction vibrationAction;

    private final List<AhsLedAction> ledActions = new ArrayList<>();

    /**
     * Creates an AHS notification configuration.
     *
     * @param category          the notification category.
     * @param vibrationAction   the vibration action settings.
     * @param ledActions        This is a sequence of LED actions.
     * @throws IllegalArgumentException thrown if category or vibrationAction is null.
     */
    public AhsNotification(final AhsNotification$NotificationCategory category,
                           final AhsVibrationAction vibrationAction,
                           final List<AhsLedAction> ledActions) {

        // Both values are required because toByteArray reads them without null checks.
        if (category == null) {
            throw new IllegalArgumentException("NotificationCategory is now allowed to be null");
        }
        if (vibrationAction == null) {
            throw new IllegalArgumentException("AhsVibrationAction is not allowed to be null");
        }

        this.category = category;
        this.vibrationAction = vibrationAction;
        // A null list is treated as no LED actions. The list is copied, so later changes by the
        // caller are not seen.
        if (ledActions != null) {
            this.ledActions.addAll(ledActions);
        }
    }

    @Override
    public byte[] toByteArray() {
        final ValueWriter writer = new ValueWriter();

        // The category is the first 32-bit word, then the vibration word, then one word per LED
        // action. An empty LED list gives 8 bytes.
        writer.appendUint32(category.value);

        // Writes the vibration data
        final AhsVibrationAction vibrationAction = this.vibrationAction;
        // Vibration layout, high to low: enabled 1, looping 1, repeat 6, on 12 and off 12, for 32
        // bits in total.
        final UIntBitPatternWriter bits = new UIntBitPatternWriter(32);
        bits.append(1, vibrationAction.enabled);
        bits.append(1, vibrationAction.looping);
        bits.append(6, vibrationAction.repeatCount);
        bits.append(12, vibrationAction.onDuration);
        bits.append(12, vibrationAction.offDuration);
        writer.appendUint32(bits.getValue());

        // Each LED action is a 32-bit entry in the message
        for (final AhsLedAction ledAction : ledActions) {
            // LED layout: reserved 1, enabled 1, number 2, mode 2, color 8, repeat 6, on 6 and off
            // 6, for 32 bits in total.
            final UIntBitPatternWriter bitsLoop = new UIntBitPatternWriter(32);
            bitsLoop.append(1, 0); // Reserved
            bitsLoop.append(1, ledAction.enabled);
            bitsLoop.append(2, ledAction.number);
            bitsLoop.append(2, ledAction.mode);
            bitsLoop.append(8, ledAction.color);
            bitsLoop.append(6, ledAction.repeatCount);
            bitsLoop.append(6, ledAction.onDuration);
            bitsLoop.append(6, ledAction.offDuration);
            writer.appendUint32(bitsLoop.getValue());
        }

        return writer.toByteArray();
    }
}
