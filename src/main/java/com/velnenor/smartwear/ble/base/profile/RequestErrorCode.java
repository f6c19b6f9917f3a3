/*
 * Lists the reasons a request can fail and gives each one its string name.
 */
package com.velnenor.smartwear.ble.base.profile;

/**
 * Enum for reasons why a Request failed to complete.
 */
public enum RequestErrorCode {
    GATT_FAILED, INCORRECT_UUID, FAILED_TO_SERIALIZE_VALUE, UUID_NOT_FOUND, NOT_SUPPORTED;

    @Override
    public final String toString() {
        switch (this) {
            case GATT_FAILED:
                return "GATT_FAILED";
            case INCORRECT_UUID:
                return "INCORRECT_UUID";
            case FAILED_TO_SERIALIZE_VALUE:
                return "FAILED_TO_SERIALIZE_VALUE";
            case UUID_NOT_FOUND:
                return "UUID_NOT_FOUND";
            case NOT_SUPPORTED:
                return "NOT_SUPPORTED";
            // Every constant has a case that returns its own name, so this branch is reached only
            // if a constant is added without a case.
            default:
                throw new IllegalArgumentException();
        }
    }
}
