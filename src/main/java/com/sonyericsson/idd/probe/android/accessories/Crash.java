/*
 * Declares the empty final class Crash; it has no members or state.
 */
package com.sonyericsson.idd.probe.android.accessories;

public final class Crash {
}
