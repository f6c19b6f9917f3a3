/*
 * Wraps a non-empty string as a value object whose equality and hash code depend only on that
 * string, so instances built from equal text match as map or set keys.
 */
package com.velnenor.hostapp.everest.accessory.feature.bridge.smartwakeup;

import android.text.TextUtils;

/**
 * Class representing a unique identity for the alarm target device.
 */
final class AlarmTargetIdentity {
    final String identity;

    AlarmTargetIdentity(final String identity) {
        // Null or empty input is rejected here, so equals and hashCode can use identity without a
        // null check.
        if (TextUtils.isEmpty(identity)) {
            throw new IllegalArgumentException("identity not allowed to be empty");
        }
        this.identity = identity;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlarmTargetIdentity that = (AlarmTargetIdentity)o;
        return identity.equals(that.identity);
    }

    @Override
    public final int hashCode() {
        return identity.hashCode();
    }
}
