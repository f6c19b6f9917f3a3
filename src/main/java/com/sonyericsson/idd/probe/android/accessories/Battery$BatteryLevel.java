/*
 * Holds five optional fields with a presence bit each in bitField0 and serializes the present ones
 * as protobuf fields 1 to 5 in ascending order. Instances come from Battery$BatteryLevel$Builder,
 * which fills the package-visible fields directly, and getSerializedSize caches its result for
 * writeTo.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Battery$BatteryLevel extends GeneratedMessageLite {
	/**
	 * Shared empty instance: bitField0 stays 0 so no has-test is true, and the static block below
	 * gives its fields 0 and "".
	 */
	private static final Battery$BatteryLevel DEFAULT_INSTANCE = new Battery$BatteryLevel((byte) 0);
	public byte memoizedIsInitialized = -1;
	/**
	 * -1 means not yet computed; the first computed size is kept for good, so fields must not
	 * change after that call.
	 */
	private int memoizedSerializedSize = -1;
	int bitField0;
	int batteryLevel;
	long currentTime;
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
		super();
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

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		size = 0;
		// For example batteryLevel 80 alone gives 2: one tag byte plus one varint byte; a negative
		// int32 takes 10 varint bytes.
		if ((bitField0 & 0x1) == 0x1) size += CodedOutputStream.computeInt32Size(1, batteryLevel);
		if ((bitField0 & 0x2) == 0x2) size += CodedOutputStream.computeInt64Size(2, currentTime);
		// A String is encoded to UTF-8 afresh here and again in writeTo; "ab" costs 4 bytes: tag,
		// length and two data bytes.
		if ((bitField0 & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(deviceName));
		if ((bitField0 & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(fwVersion));
		if ((bitField0 & 0x10) == 0x10) size += CodedOutputStream.computeBytesSize(5, bytes(macAddress));
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before any field is written.
		getSerializedSize();
		if ((bitField0 & 0x1) == 0x1) output.writeInt32(1, batteryLevel);
		if ((bitField0 & 0x2) == 0x2) output.writeInt64(2, currentTime);
		if ((bitField0 & 0x4) == 0x4) output.writeBytes(3, bytes(deviceName));
		if ((bitField0 & 0x8) == 0x8) output.writeBytes(4, bytes(fwVersion));
		if ((bitField0 & 0x10) == 0x10) output.writeBytes(5, bytes(macAddress));
	}

	@Override
	public final Battery$BatteryLevel$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final Battery$BatteryLevel$Builder toBuilder() {
		// Present fields are copied into the new builder; strings keep their String or ByteString
		// form.
		return newBuilder().mergeFrom(this);
	}

	@Override
	public final Battery$BatteryLevel getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * A string field holds a String, or the ByteString read from the wire.
	 */
	static ByteString bytes(Object value) {
		return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
	}
}
