/*
 * Immutable pair of an accessory alarm's index and the event type (triggered, snoozed or
 * dismissed) that happened to it.
 */
package com.velnenor.smartwear.smartwakeup;

public final class AccessoryAlarmEvent {

    public final AccessoryAlarmEventType type;
    public final int alarmIndex;

    @Override
    public final String toString() {
        return "AccessoryAlarmEvent{" +
                "mAlarmIndex=" + alarmIndex +
                ", mType=" + type +
                '}';
    }

    public AccessoryAlarmEvent(int alarmIndex, AccessoryAlarmEventType type) {
        this.alarmIndex = alarmIndex;
        this.type = type;
    }

}
