/*
 * Holds four optional string fields with presence bits 0x1 to 0x8 in bitField0 and writes the
 * present ones as protobuf length-delimited fields 1 to 4 in ascending order.
 * Bondinginfodump$BondingInfoDump$Builder places values directly into the package-visible fields,
 * and getSerializedSize caches the byte count for later calls.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class Bondinginfodump$BondingInfoDump extends GeneratedMessageLite {
	/**
	 * Shared empty instance; its bitField0 is 0, so it serializes to zero bytes, and the static
	 * block gives its strings "".
	 */
	private static final Bondinginfodump$BondingInfoDump DEFAULT_INSTANCE = new Bondinginfodump$BondingInfoDump(
			(byte) 0);
	public byte memoizedIsInitialized = -1;
	/**
	 * -1 means not computed; once set it is never recomputed, so fields must not change after the
	 * first call.
	 */
	private int memoizedSerializedSize = -1;
	int bitField0;
	Object deviceName;
	Object fwVersion;
	Object macAddress;
	Object bondingInfoDump;

	static {
		DEFAULT_INSTANCE.deviceName = "";
		DEFAULT_INSTANCE.fwVersion = "";
		DEFAULT_INSTANCE.macAddress = "";
		DEFAULT_INSTANCE.bondingInfoDump = "";
	}

	Bondinginfodump$BondingInfoDump(final char c) {
		this();
	}

	private Bondinginfodump$BondingInfoDump() {
		super();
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
		// Each present field costs a tag byte, a varint length and its UTF-8 bytes, so deviceName
		// "ab" adds 4; a String is re-encoded on every call.
		if ((bitField0 & 0x1) == 0x1) size += CodedOutputStream.computeBytesSize(1, bytes(deviceName));
		if ((bitField0 & 0x2) == 0x2) size += CodedOutputStream.computeBytesSize(2, bytes(fwVersion));
		if ((bitField0 & 0x4) == 0x4) size += CodedOutputStream.computeBytesSize(3, bytes(macAddress));
		if ((bitField0 & 0x8) == 0x8) size += CodedOutputStream.computeBytesSize(4, bytes(bondingInfoDump));
		memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException {
		// Fills the size cache before any field is written.
		getSerializedSize();
		if ((bitField0 & 0x1) == 0x1) output.writeBytes(1, bytes(deviceName));
		if ((bitField0 & 0x2) == 0x2) output.writeBytes(2, bytes(fwVersion));
		if ((bitField0 & 0x4) == 0x4) output.writeBytes(3, bytes(macAddress));
		if ((bitField0 & 0x8) == 0x8) output.writeBytes(4, bytes(bondingInfoDump));
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder newBuilderForType() {
		return newBuilder();
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder toBuilder() {
		// Copies present fields into a new builder, keeping each String or ByteString as it is.
		return newBuilder().mergeFrom(this);
	}

	@Override
	public final Bondinginfodump$BondingInfoDump getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * A string field holds a String, or the ByteString read from the wire.
	 */
	static ByteString bytes(Object value) {
		return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
	}
}
