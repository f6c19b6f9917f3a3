/*
 * Declares the empty final class Battery; it has no members or state.
 */
package com.sonyericsson.idd.probe.android.accessories;

public final class Battery {
}
