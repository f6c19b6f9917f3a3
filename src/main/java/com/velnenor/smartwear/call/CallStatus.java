/*
 * Pairs a CallState with the phone number that goes with it, using final fields, and compares by
 * both fields so two equal statuses built separately match.
 */
package com.velnenor.smartwear.call;

public final class CallStatus {
    public final CallState state;
    final String number;

    public CallStatus(CallState s, String n) {
        state = s;
        number = n;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallStatus)) return false;

        CallStatus that = (CallStatus) o;

        if (state != that.state) return false;
        // A null number matches only another null number: IDLE with null equals IDLE with null,
        // but not IDLE with a number.
        if (number != null ? !number.equals(that.number) : that.number != null) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Null state and null number each contribute 0, consistent with the null-tolerant equals.
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (number != null ? number.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return String.format(" state=%s, number=%s", state.toString(), number);
    }

}
