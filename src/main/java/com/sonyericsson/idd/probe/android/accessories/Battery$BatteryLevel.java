package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

public final class Battery$BatteryLevel extends GeneratedMessageLite {
	private static final Battery$BatteryLevel DEFAULT_INSTANCE = new Battery$BatteryLevel((byte) 0);
	public byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;
	/**
	 * Presence bits: 0x1 batteryLevel, 0x2 currentTime, 0x4 deviceName, 0x8 fwVersion, 0x10
	 * macAddress.
	 */
	int bitField0;
	int batteryLevel;
	long currentTime;
	/**
	 * String fields hold either a String or a ByteString. Unset ones are "" on the default
	 * instance.
	 */
	Object deviceName;
	Object fwVersion;
	Object macAddress;

	static {
		DEFAULT_INSTANCE.batteryLevel = 0;
		DEFAULT_INSTANCE.currentTime = 0L;
		DEFAULT_INSTANCE.deviceName = "";
		DEFAULT_INSTANCE.fwVersion = "";
		DEFAULT_INSTANCE.macAddress = "";
	}

	Battery$BatteryLevel(char c) {
		this();
	}

	private Battery$BatteryLevel() {
		super((byte) 0);
	}

	private Battery$BatteryLevel(byte b) {
	}

	public static Battery$BatteryLevel getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasBatteryLevel() {
		return (bitField0 & 1) == 1;
	}

	public final boolean hasCurrentTime() {
		return (bitField0 & 2) == 2;
	}

	public final boolean hasDeviceName() {
		return (bitField0 & 4) == 4;
	}

	public static Battery$BatteryLevel$Builder newBuilder() {
		return new Battery$BatteryLevel$Builder();
	}
}
