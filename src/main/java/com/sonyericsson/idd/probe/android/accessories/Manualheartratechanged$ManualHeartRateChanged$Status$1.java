/*
 * Maps a wire enum number to its Status by a linear scan over Status.values(), and returns null
 * when no constant has that number. The builder's stream parser drops a null result.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.Internal;

/**
 * Value map of the manual heart rate measuring status.
 */
final class Manualheartratechanged$ManualHeartRateChanged$Status$1 implements Internal.EnumLiteMap<Manualheartratechanged$ManualHeartRateChanged$Status> {

  @Override
  public final Manualheartratechanged$ManualHeartRateChanged$Status findValueByNumber(int number) {
    for (Manualheartratechanged$ManualHeartRateChanged$Status status : Manualheartratechanged$ManualHeartRateChanged$Status.values()) {
      if (status.getNumber() == number) {
        return status;
      }
    }
    return null;
  }
}
