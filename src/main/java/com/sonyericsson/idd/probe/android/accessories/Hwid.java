/*
 * Declares an empty final class with no fields or methods.
 */
package com.sonyericsson.idd.probe.android.accessories;

public final class Hwid {}
