package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Status of manual heart rate measuring
 */
public enum Manualheartratechanged$ManualHeartRateChanged$Status {
  /**
   * The numbers in brackets are the enum's numeric values, held in the value field, and are
   * separate from the ordinals.
   */
  DISABLED(0),
  ENABLED(1);

  /**
   * Lookup map from number to constant, created when the enum class initialises.
   */
  private static Internal$EnumLiteMap internalValueMap = new Manualheartratechanged$ManualHeartRateChanged$Status$1();
  private final int value;

  Manualheartratechanged$ManualHeartRateChanged$Status(int value) {
    this.value = value;
  }
}
