/*
 * Holds six optional string fields with presence bits 0x1 to 0x20 in bitField0 and writes the
 * present ones as protobuf length-delimited fields 1 to 6 in ascending order.
 * Crash$CrashDump$Builder fills the package-visible fields directly, getSerializedSize caches the
 * total, and writeTo uses the same bit tests and field numbers.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Crash$CrashDump extends GeneratedMessageLite {
	/**
	 * Shared empty instance: bitField0 is 0, so it serializes to zero bytes; the static block sets
	 * its strings to "".
	 */
	private static final Crash$CrashDump DEFAULT_INSTANCE = new Crash$CrashDump((byte) 0);
	public byte memoizedIsInitialized = -1;
	/**
	 * -1 means not computed; the first result is kept for good, so fields must not change after
	 * that call.
	 */
	private int memoizedSerializedSize = -1;
	int bitField0;
	Object deviceName;
	Object fwVersion;
	Object macAddress;
	Object hostAppVersion;
	Object crashDump;
	Object phoneAndroidVersion;

	static {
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
		super();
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
		// Each present field adds a one-byte tag, a varint length and its UTF-8 bytes; a crashDump
		// of 200 ASCII characters adds 1 + 2 + 200 = 203.
		if ((bitField0 & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName));
		if ((bitField0 & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(fwVersion));
		if ((bitField0 & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(macAddress));
		if ((bitField0 & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(hostAppVersion));
		if ((bitField0 & 0x10) == 0x10) size += CodedOutputStream.computeBytesSize(5, bytes(crashDump));
		if ((bitField0 & 0x20) == 0x20) size += CodedOutputStream.computeBytesSize(6, bytes(phoneAndroidVersion));
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before output begins.
		getSerializedSize();
		// A String field is encoded to UTF-8 again here, on top of the encoding done for the size.
		if ((bitField0 & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName));
		if ((bitField0 & 0x2) == 0x2) output.writeBytes(2, bytes(fwVersion));
		if ((bitField0 & 0x4) == 0x4) output.writeBytes(3, bytes(macAddress));
		if ((bitField0 & 0x8) == 0x8) output.writeBytes(4, bytes(hostAppVersion));
		if ((bitField0 & 0x10) == 0x10) output.writeBytes(5, bytes(crashDump));
		if ((bitField0 & 0x20) == 0x20) output.writeBytes(6, bytes(phoneAndroidVersion));
	}

	@Override
	public final Crash$CrashDump$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final Crash$CrashDump$Builder toBuilder() {
		// Copies present fields into a new builder, each String or ByteString kept as is.
		return newBuilder().mergeFrom(this);
	}

	@Override
	public final Crash$CrashDump getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * A string field holds a String, or the ByteString read from the wire.
	 */
	static ByteString bytes(Object value) {
		return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
	}
}
