/*
 * Turns an integer unbond reason code into a readable label that keeps the number in parentheses;
 * codes 0 to 9 get names and any other value gives "Unknown(n)".
 */
package com.velnenor.smartwear.ble.base.receivers;

public final class UnBondReason {
    /**
     * For example, 6 yields "Auth timeout(6)", and -1, which BondReceiver uses when the reason
     * extra is absent, yields "Unknown(-1)".
     */
    public static String unbondReasonToString(int reason) {
        switch (reason) {
            case 0:
                return "Unbond success(" + reason + ")";
            case 1:
                return "Auth failed(" + reason + ")";
            case 2:
                return "Auth rejected by remote device(" + reason + ")";
            case 3:
                return "Auth cancelled(" + reason + ")";
            case 4:
                return "Unable to contact remote device(" + reason + ")";
            case 5:
                return "Discovery in progress(" + reason + ")";
            case 6:
                return "Auth timeout(" + reason + ")";
            case 7:
                return "Repeated attempts failed(" + reason + ")";
            case 8:
                return "Authentication cancel sent by remote device(" + reason + ")";
            case 9:
                return "Bond explicitly revoked(" + reason + ")";
            default:
                return "Unknown(" + reason + ")";
        }
    }
}
