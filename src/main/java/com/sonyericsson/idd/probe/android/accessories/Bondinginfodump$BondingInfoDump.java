package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.GeneratedMessageLite;

public final class Bondinginfodump$BondingInfoDump extends GeneratedMessageLite {
	private static final Bondinginfodump$BondingInfoDump DEFAULT_INSTANCE = new Bondinginfodump$BondingInfoDump(
			(byte) 0);
	public byte memoizedIsInitialized = -1;
	private int memoizedSerializedSize = -1;
	/**
	 * Presence bits: 0x1 deviceName, 0x2 fwVersion, 0x4 macAddress, 0x8 bondingInfoDump.
	 */
	int bitField0;
	/**
	 * Each string field holds a String or a ByteString; the builder's clone may swap in decoded
	 * text.
	 */
	Object deviceName;
	Object fwVersion;
	Object macAddress;
	Object bondingInfoDump;

	static {
		// Default instance strings are "", not null.
		DEFAULT_INSTANCE.deviceName = "";
		DEFAULT_INSTANCE.fwVersion = "";
		DEFAULT_INSTANCE.macAddress = "";
		DEFAULT_INSTANCE.bondingInfoDump = "";
	}

	Bondinginfodump$BondingInfoDump(final char c) {
		this();
	}

	private Bondinginfodump$BondingInfoDump() {
		super((byte) 0);
	}

	private Bondinginfodump$BondingInfoDump(final byte b) {
	}

	public static Bondinginfodump$BondingInfoDump getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public final boolean hasDeviceName() {
		return (bitField0 & 0x1) == 0x1;
	}

	public final boolean hasBondingInfoDump() {
		return (bitField0 & 0x8) == 0x8;
	}
	public static Bondinginfodump$BondingInfoDump$Builder newBuilder() {
		return new Bondinginfodump$BondingInfoDump$Builder();
	}
	
}
