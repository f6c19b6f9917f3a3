/*
 * Declares the two heart-rate measuring states with their wire numbers, DISABLED 0 and ENABLED 1.
 * getNumber returns these numbers for serialization, and internalValueMap resolves them back to
 * constants when parsing.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.Internal;

/**
 * Status of manual heart rate measuring
 */
public enum Manualheartratechanged$ManualHeartRateChanged$Status implements Internal.EnumLite {
  DISABLED(0),
  ENABLED(1);

  static final Internal.EnumLiteMap<Manualheartratechanged$ManualHeartRateChanged$Status> internalValueMap = new Manualheartratechanged$ManualHeartRateChanged$Status$1();
  private final int value;

  Manualheartratechanged$ManualHeartRateChanged$Status(int value) {
    this.value = value;
  }

  @Override
  public final int getNumber() {
    return value;
  }
}
