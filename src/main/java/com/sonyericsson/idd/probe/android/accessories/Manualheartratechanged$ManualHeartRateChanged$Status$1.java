package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.Internal$EnumLiteMap;

/**
 * Value map of the manual heart rate measuring status.
 */
final class Manualheartratechanged$ManualHeartRateChanged$Status$1 implements Internal$EnumLiteMap {}
