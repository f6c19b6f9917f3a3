package com.velnenor.hostapp.everest.accessory.controller.button;

/**
 * Accessory Button Event class.
 */
public final class AccessoryButtonEvent {

    /**
     * Accessory's Button Event type (short, long or double).
     */
    public enum Type {
        SHORT,
        LONG,
        DOUBLE
    }

    public final Type type;

    /**
     * Constructor with type.
     *
     * @param type The type of event.
     */
    public AccessoryButtonEvent(Type type) {
        // No null check here, so a null type is stored and later shows as "null" in toString.
        this.type = type;
    }

    /**
     * Returns a String representation of the Event.
     *
     * @return Event transformed into String.
     */
    @Override
    public String toString() {
        return "AccessoryButtonEvent{mType=" + type + "}";
    }
}
