package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

public final class Crash$CrashDump extends GeneratedMessageLite {
	private static final Crash$CrashDump DEFAULT_INSTANCE = new Crash$CrashDump((byte) 0);
	public byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;
	/**
	 * Presence bits: 0x1 deviceName, 0x2 fwVersion, 0x4 macAddress, 0x8 hostAppVersion, 0x10
	 * crashDump, 0x20 phoneAndroidVersion.
	 */
	int bitField0;
	/**
	 * String fields hold a String or a ByteString; the builder's clone may swap in decoded text.
	 */
	Object deviceName;
	Object fwVersion;
	Object macAddress;
	Object hostAppVersion;
	Object crashDump;
	Object phoneAndroidVersion;

	static {
		// Default instance strings are "", not null.
		DEFAULT_INSTANCE.deviceName = "";
		DEFAULT_INSTANCE.fwVersion = "";
		DEFAULT_INSTANCE.macAddress = "";
		DEFAULT_INSTANCE.hostAppVersion = "";
		DEFAULT_INSTANCE.crashDump = "";
		DEFAULT_INSTANCE.phoneAndroidVersion = "";
	}

	Crash$CrashDump(final char c) {
		this();
	}

	private Crash$CrashDump() {
		super((byte) 0);
	}

	private Crash$CrashDump(final byte b) {
	}

	public static Crash$CrashDump getDefaultInstance() {
		return Crash$CrashDump.DEFAULT_INSTANCE;
	}

	public final boolean hasDeviceName() {
		return (bitField0 & 0x1) == 0x1;
	}

	public final boolean hasHostAppVersion() {
		return (bitField0 & 0x8) == 0x8;
	}

	public final boolean hasCrashDump() {
		return (bitField0 & 0x10) == 0x10;
	}

	public static Crash$CrashDump$Builder newBuilder() {
		return new Crash$CrashDump$Builder();
	}
}
