/*
 * Declares the empty final class Bondinginfodump; it has no members or state.
 */
package com.sonyericsson.idd.probe.android.accessories;

public final class Bondinginfodump {
}
