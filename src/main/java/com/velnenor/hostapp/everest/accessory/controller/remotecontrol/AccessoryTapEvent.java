package com.velnenor.hostapp.everest.accessory.controller.remotecontrol;

/**
 * Tap event from Everest.
 */
public final class AccessoryTapEvent {

    /**
     * Accessory's Tap Event type (single, double or triple).
     */
    public enum Type {
        SINGLE,
        DOUBLE,
        TRIPLE
    }

    /**
     * Package private, so only remote controls in this package can switch on the tap type.
     */
    final Type type;

    /**
     * Constructor with type.
     *
     * @param type the type of the event.
     */
    public AccessoryTapEvent(Type type) {
        this.type = type;
    }

    /**
     * Returns a String representation of the Event.
     *
     * @return event to String
     */
    @Override
    @SuppressWarnings("StringBufferReplaceableByString")
    public String toString() {
        // Gives the same format as AccessoryButtonEvent, for example
        // "AccessoryTapEvent{mType=DOUBLE}".
        final StringBuilder sb = new StringBuilder("AccessoryTapEvent{");
        sb.append("mType=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
