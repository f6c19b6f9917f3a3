package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Manual Heart Rate Changed event
 */
public final class Manualheartratechanged$ManualHeartRateChanged extends GeneratedMessageLite {
  /**
   * Built with the no-init constructor; its fields are filled in by the static block below.
   */
  private static final Manualheartratechanged$ManualHeartRateChanged DEFAULT_INSTANCE = new Manualheartratechanged$ManualHeartRateChanged((byte) 0);
  int bitField0_;
  Object deviceName_;
  Object fwVersion_;
  Object macAddress_;
  long currentTime_;
  Manualheartratechanged$ManualHeartRateChanged$Status status_;
  /**
   * -1 means not yet computed.
   */
  public byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;

  static {
    DEFAULT_INSTANCE.deviceName_ = "";
    DEFAULT_INSTANCE.fwVersion_ = "";
    DEFAULT_INSTANCE.macAddress_ = "";
    // Zero time and DISABLED are the defaults, the values an unset field reads as.
    DEFAULT_INSTANCE.currentTime_ = 0L;
    DEFAULT_INSTANCE.status_ = Manualheartratechanged$ManualHeartRateChanged$Status.DISABLED;
  }

  /**
   * The char argument only picks this constructor apart from the byte one.
   */
  Manualheartratechanged$ManualHeartRateChanged(char unused) {
    this();
  }

  private Manualheartratechanged$ManualHeartRateChanged() {
    super((byte) 0);
  }

  private Manualheartratechanged$ManualHeartRateChanged(byte noInit) {}

  public static Manualheartratechanged$ManualHeartRateChanged getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Device name
   */
  public final boolean hasDeviceName() {
    return (bitField0_ & 1) == 1;
  }

  /**
   * Needed because 0 is also the default time; this bit alone shows whether a time was set.
   */
  public final boolean hasCurrentTime() {
    return (bitField0_ & 8) == 8;
  }

  public final boolean hasStatus() {
    // 0x10 and 16 are the same bit, the status presence bit set by the builder.
    return (bitField0_ & 0x10) == 16;
  }

  public static Manualheartratechanged$ManualHeartRateChanged$Builder newBuilder() {
    return Manualheartratechanged$ManualHeartRateChanged$Builder.access$100();
  }
}
