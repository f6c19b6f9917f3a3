/*
 * Accumulates Battery$BatteryLevel field values, each with a presence bit, from setters, from
 * another message via mergeFrom, or from protobuf wire input, and buildPartial snapshots them into
 * a message. Bits 0x1 to 0x10 in bitField0 stand for batteryLevel, currentTime, deviceName,
 * fwVersion and macAddress in that order. Every path that stores a field also sets its bit, and
 * clear resets both. The three string fields hold a String after a setter and a ByteString after a
 * wire read, and clone turns each back into a String.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class Battery$BatteryLevel$Builder extends GeneratedMessageLite.Builder<Battery$BatteryLevel, Battery$BatteryLevel$Builder> {
	private int bitField0;
	private int batteryLevel;
	private long currentTime;
	private Object deviceName = "";
	private Object fwVersion = "";
	private Object macAddress = "";
	
	Battery$BatteryLevel$Builder() {}

	@Override
	public final Battery$BatteryLevel$Builder clone() {
		return cloneBuilder();
	}

	// Copies every set field of a partial build into a fresh builder, caching decoded strings.
	private Battery$BatteryLevel$Builder cloneBuilder() {
		Battery$BatteryLevel$Builder builder = new Battery$BatteryLevel$Builder();
		Battery$BatteryLevel buildPartial = buildPartial();
		if (buildPartial != Battery$BatteryLevel.getDefaultInstance()) {
			String s;
			if (buildPartial.hasBatteryLevel()) {
				builder.setBatteryLevel(buildPartial.batteryLevel);
			}
			if (buildPartial.hasCurrentTime()) {
				builder.setCurrentTime(buildPartial.currentTime);
			}
			if (buildPartial.hasDeviceName()) {
				Object rawDeviceName = buildPartial.deviceName;
				// A ByteString is decoded and its text handed to the setter even when isValidUtf8
				// is false; only the write-back into the snapshot is skipped then.
				if (rawDeviceName instanceof String) {
					s = (String) rawDeviceName;
				} else {
					final ByteString deviceNameBytes = (ByteString) rawDeviceName;
					s = deviceNameBytes.toStringUtf8();
					if (Internal.isValidUtf8(deviceNameBytes)) {
						buildPartial.deviceName = s;
					}
				}
				builder.setDeviceName(s);
			}
			// Bits 0x8 and 0x10 are tested directly; the message has no has-method for fwVersion
			// or macAddress.
			if ((buildPartial.bitField0 & 0x8) == 0x8) {
				Object rawFwVersion = buildPartial.fwVersion;
				if (rawFwVersion instanceof String) {
					s = (String) rawFwVersion;
				} else {
					final ByteString fwVersionBytes = (ByteString) rawFwVersion;
					s = fwVersionBytes.toStringUtf8();
					if (Internal.isValidUtf8(fwVersionBytes)) {
						buildPartial.fwVersion = s;
					}
				}
				builder.setFwVersion(s);
			}
			if ((buildPartial.bitField0 & 0x10) == 0x10) {
				Object rawMacAddress = buildPartial.macAddress;
				if (rawMacAddress instanceof String) {
					s = (String) rawMacAddress;
				} else {
					final ByteString macAddressBytes = (ByteString) rawMacAddress;
					s = macAddressBytes.toStringUtf8();
					if (Internal.isValidUtf8(macAddressBytes)) {
						buildPartial.macAddress = s;
					}
				}
				builder.setMacAddress(s);
			}
		}
		return builder;
	}

	public final Battery$BatteryLevel buildPartial() {
		// Values are copied whether or not their bit is set, so unset fields carry the builder's
		// defaults of 0 and "".
		final Battery$BatteryLevel level = new Battery$BatteryLevel((char) 0);
		// Presence bits are carried over one at a time, so the result equals bitField0 & 0x1F; for
		// example 0x15 when batteryLevel, deviceName and macAddress were set.
		int fromBits = bitField0;
		int bitsUpToBatteryLevel = 0;
		if ((fromBits & 0x1) == 0x1) {
			bitsUpToBatteryLevel = 1;
		}
		level.batteryLevel = batteryLevel;
		int bitsUpToCurrentTime = bitsUpToBatteryLevel;
		if ((fromBits & 0x2) == 0x2) {
			bitsUpToCurrentTime = (bitsUpToBatteryLevel | 0x2);
		}
		level.currentTime = currentTime;
		int bitsUpToDeviceName = bitsUpToCurrentTime;
		if ((fromBits & 0x4) == 0x4) {
			bitsUpToDeviceName = (bitsUpToCurrentTime | 0x4);
		}
		level.deviceName = deviceName;
		int bitsUpToFwVersion = bitsUpToDeviceName;
		if ((fromBits & 0x8) == 0x8) {
			bitsUpToFwVersion = (bitsUpToDeviceName | 0x8);
		}
		level.fwVersion = fwVersion;
		int bitsUpToMacAddress = bitsUpToFwVersion;
		if ((fromBits & 0x10) == 0x10) {
			bitsUpToMacAddress = (bitsUpToFwVersion | 0x10);
		}
		level.macAddress = macAddress;
		// The builder keeps its state, but the copied values are primitives, Strings or
		// ByteStrings, which are immutable, so later setter calls leave this message unchanged.
		level.bitField0 = bitsUpToMacAddress;
		return level;
	}

	public final Battery$BatteryLevel$Builder setBatteryLevel(final int batteryLevel) {
		bitField0 |= 0x1;
		this.batteryLevel = batteryLevel;
		return this;
	}

	public final Battery$BatteryLevel$Builder setCurrentTime(final long currentTime) {
		bitField0 |= 0x2;
		this.currentTime = currentTime;
		return this;
	}

	public final Battery$BatteryLevel$Builder setDeviceName(final String deviceName) {
		// Null is refused here; both mergeFrom overloads store string values without going through
		// this check.
		if (deviceName == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x4;
		this.deviceName = deviceName;
		return this;
	}

	public final Battery$BatteryLevel$Builder setFwVersion(final String fwVersion) {
		if (fwVersion == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x8;
		this.fwVersion = fwVersion;
		return this;
	}

	public final Battery$BatteryLevel$Builder setMacAddress(final String macAddress) {
		if (macAddress == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x10;
		this.macAddress = macAddress;
		return this;
	}

	@Override
	public final Battery$BatteryLevel$Builder clear() {
		super.clear();
		// Clearing bitField0 makes every has-test false, so a following build serializes no
		// fields.
		bitField0 = 0;
		batteryLevel = 0;
		currentTime = 0L;
		deviceName = "";
		fwVersion = "";
		macAddress = "";
		return this;
	}

	@Override
	public final Battery$BatteryLevel getDefaultInstanceForType() {
		return Battery$BatteryLevel.getDefaultInstance();
	}

	@Override
	public final boolean isInitialized() {
		// No field is required, so build can return buildPartial without a check.
		return true;
	}

	@Override
	public final Battery$BatteryLevel build() {
		return buildPartial();
	}

	@Override
	public final Battery$BatteryLevel$Builder mergeFrom(Battery$BatteryLevel other) {
		if ((other.bitField0 & 0x1) == 0x1) setBatteryLevel(other.batteryLevel);
		if ((other.bitField0 & 0x2) == 0x2) setCurrentTime(other.currentTime);
		if ((other.bitField0 & 0x4) == 0x4) {
			bitField0 |= 0x4;
			deviceName = other.deviceName;
		}
		if ((other.bitField0 & 0x8) == 0x8) {
			bitField0 |= 0x8;
			fwVersion = other.fwVersion;
		}
		if ((other.bitField0 & 0x10) == 0x10) {
			bitField0 |= 0x10;
			macAddress = other.macAddress;
		}
		return this;
	}

	@Override
	public final Battery$BatteryLevel$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			// Each tag is field number times 8 plus wire type: 8 and 16 are varints for fields 1
			// and 2, and 26, 34 and 42 are length-delimited fields 3 to 5. Tag 0 marks end of
			// input, and a field seen twice keeps its last value.
			switch (tag) {
			case 0:
				return this;
			case 8:
				setBatteryLevel(input.readInt32());
				break;
			case 16:
				setCurrentTime(input.readInt64());
				break;
			case 26:
				bitField0 |= 0x4;
				deviceName = input.readBytes();
				break;
			case 34:
				bitField0 |= 0x8;
				fwVersion = input.readBytes();
				break;
			case 42:
				bitField0 |= 0x10;
				macAddress = input.readBytes();
				break;
			default:
				// Unknown fields are skipped and dropped; skipField returns false at an end-group
				// tag, which also stops the merge.
				if (!input.skipField(tag)) {
					return this;
				}
			}
		}
	}
}
