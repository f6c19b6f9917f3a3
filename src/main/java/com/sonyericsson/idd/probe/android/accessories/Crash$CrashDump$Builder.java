/*
 * Gathers six optional string fields, deviceName, fwVersion, macAddress, hostAppVersion, crashDump
 * and phoneAndroidVersion, with presence bits 0x1 to 0x20 in bitField0 in that order. Values
 * arrive through setters, through mergeFrom from another Crash$CrashDump, or from protobuf wire
 * input, and buildPartial snapshots them into a message. A string field holds a String after a
 * setter and a ByteString after a wire read, or whatever form the merged message held; clone turns
 * each back into a String. Every path that stores a value also sets its bit, and clear resets
 * both.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class Crash$CrashDump$Builder extends GeneratedMessageLite.Builder<Crash$CrashDump, Crash$CrashDump$Builder> {
	private int bitField0;
	/**
	 * Object lets the field hold either a String or a ByteString, so bytes read from the wire are
	 * stored without decoding.
	 */
	private Object deviceName = "";
	private Object fwVersion = "";
	private Object macAddress = "";
	private Object hostAppVersion = "";
	private Object crashDump = "";
	private Object phoneAndroidVersion = "";
	
	Crash$CrashDump$Builder() {
	}

	@Override
	public final Crash$CrashDump$Builder clone() {
		return cloneBuilder();
	}

	// Copies every set field of a partial build into a fresh builder, caching decoded strings.
	private Crash$CrashDump$Builder cloneBuilder() {
		// The snapshot from buildPartial is a separate object, so decoded Strings written back
		// into it do not reach this builder's fields.
		final Crash$CrashDump$Builder builder = new Crash$CrashDump$Builder();
		final Crash$CrashDump buildPartial = buildPartial();
		if (buildPartial != Crash$CrashDump.getDefaultInstance()) {
			// s is declared Object and cast back to String at each setter call; it only ever holds
			// a String.
			Object s;
			boolean b;
			if (buildPartial.hasDeviceName()) {
				final Object rawDeviceName = buildPartial.deviceName;
				b = rawDeviceName instanceof String;
				// A ByteString is decoded and its text used even when isValidUtf8 is false; only
				// the write-back into the snapshot is skipped.
				if (b) {
					s = (String) rawDeviceName;
				} else {
					final ByteString deviceNameBytes = (ByteString) rawDeviceName;
					s = deviceNameBytes.toStringUtf8();
					if (Internal.isValidUtf8(deviceNameBytes)) {
						buildPartial.deviceName = s;
					}
				}
				builder.setDeviceName((String) s);
			}
			// Bits 0x2, 0x4 and 0x20 are tested directly; the message has has-methods only for
			// deviceName, hostAppVersion and crashDump.
			if ((buildPartial.bitField0 & 0x2) == 0x2) {
				final Object rawFwVersion = buildPartial.fwVersion;
				b = (rawFwVersion instanceof String);
				if (b) {
					s = (String) rawFwVersion;
				} else {
					final ByteString fwVersionBytes = (ByteString) rawFwVersion;
					s = fwVersionBytes.toStringUtf8();
					if (Internal.isValidUtf8(fwVersionBytes)) {
						buildPartial.fwVersion = s;
					}
				}
				builder.setFwVersion((String) s);
			}
			if ((buildPartial.bitField0 & 0x4) == 0x4) {
				final Object rawMacAddress = buildPartial.macAddress;
				b = (rawMacAddress instanceof String);
				if (b) {
					s = (String) rawMacAddress;
				} else {
					final ByteString macAddressBytes = (ByteString) rawMacAddress;
					s = macAddressBytes.toStringUtf8();
					if (Internal.isValidUtf8(macAddressBytes)) {
						buildPartial.macAddress = s;
					}
				}
				builder.setMacAddress((String) s);
			}
			if (buildPartial.hasHostAppVersion()) {
				final Object rawHostAppVersion = buildPartial.hostAppVersion;
				b = (rawHostAppVersion instanceof String);
				if (b) {
					s = (String) rawHostAppVersion;
				} else {
					final ByteString hostAppVersionBytes = (ByteString) rawHostAppVersion;
					s = hostAppVersionBytes.toStringUtf8();
					if (Internal.isValidUtf8(hostAppVersionBytes)) {
						buildPartial.hostAppVersion = s;
					}
				}
				builder.setHostAppVersion((String) s);
			}
			if (buildPartial.hasCrashDump()) {
				final Object rawCrashDump = buildPartial.crashDump;
				b = (rawCrashDump instanceof String);
				if (b) {
					s = (String) rawCrashDump;
				} else {
					final ByteString crashDumpBytes = (ByteString) rawCrashDump;
					s = crashDumpBytes.toStringUtf8();
					if (Internal.isValidUtf8(crashDumpBytes)) {
						buildPartial.crashDump = s;
					}
				}
				builder.setCrashDump((String) s);
			}
			if ((buildPartial.bitField0 & 0x20) == 0x20) {
				final Object rawPhoneAndroidVersion = buildPartial.phoneAndroidVersion;
				b = (rawPhoneAndroidVersion instanceof String);
				if (b) {
					s = (String) rawPhoneAndroidVersion;
				} else {
					final ByteString phoneAndroidVersionBytes = (ByteString) rawPhoneAndroidVersion;
					s = phoneAndroidVersionBytes.toStringUtf8();
					if (Internal.isValidUtf8(phoneAndroidVersionBytes)) {
						buildPartial.phoneAndroidVersion = s;
					}
				}
				builder.setPhoneAndroidVersion((String) s);
			}
		}
		return builder;
	}

	public final Crash$CrashDump buildPartial() {
		// Values are copied whether or not their bit is set, so unset fields carry the builder's
		// "" defaults.
		final Crash$CrashDump dump = new Crash$CrashDump((char) 0);
		// Bits move over one at a time, giving bitField0 & 0x3F; for example 0x11 when only
		// deviceName and crashDump were set.
		final int fromBits = bitField0;
		int bitsUpToDeviceName = 0;
		if ((fromBits & 0x1) == 0x1) {
			bitsUpToDeviceName = 1;
		}
		dump.deviceName = deviceName;
		int bitsUpToFwVersion = bitsUpToDeviceName;
		if ((fromBits & 0x2) == 0x2) {
			bitsUpToFwVersion = (bitsUpToDeviceName | 0x2);
		}
		dump.fwVersion = fwVersion;
		int bitsUpToMacAddress = bitsUpToFwVersion;
		if ((fromBits & 0x4) == 0x4) {
			bitsUpToMacAddress = (bitsUpToFwVersion | 0x4);
		}
		dump.macAddress = macAddress;
		int bitsUpToHostAppVersion = bitsUpToMacAddress;
		if ((fromBits & 0x8) == 0x8) {
			bitsUpToHostAppVersion = (bitsUpToMacAddress | 0x8);
		}
		dump.hostAppVersion = hostAppVersion;
		int bitsUpToCrashDump = bitsUpToHostAppVersion;
		if ((fromBits & 0x10) == 0x10) {
			bitsUpToCrashDump = (bitsUpToHostAppVersion | 0x10);
		}
		dump.crashDump = crashDump;
		int bitsUpToPhoneAndroidVersion = bitsUpToCrashDump;
		if ((fromBits & 0x20) == 0x20) {
			bitsUpToPhoneAndroidVersion = (bitsUpToCrashDump | 0x20);
		}
		dump.phoneAndroidVersion = phoneAndroidVersion;
		// The builder keeps its state, but the copied strings are immutable, so later setter calls
		// leave this message unchanged.
		dump.bitField0 = bitsUpToPhoneAndroidVersion;
		return dump;
	}

	public final Crash$CrashDump$Builder setDeviceName(final String deviceName) {
		// Null is refused here, while the mergeFrom overloads assign values without this check.
		if (deviceName == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x1;
		this.deviceName = deviceName;
		return this;
	}

	public final Crash$CrashDump$Builder setFwVersion(final String fwVersion) {
		if (fwVersion == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x2;
		this.fwVersion = fwVersion;
		return this;
	}

	public final Crash$CrashDump$Builder setMacAddress(
			final String macAddress) {
		if (macAddress == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x4;
		this.macAddress = macAddress;
		return this;
	}

	public final Crash$CrashDump$Builder setHostAppVersion(
			final String hostAppVersion) {
		if (hostAppVersion == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x8;
		this.hostAppVersion = hostAppVersion;
		return this;
	}

	public final Crash$CrashDump$Builder setCrashDump(
			final String crashDump) {
		if (crashDump == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x10;
		this.crashDump = crashDump;
		return this;
	}

	public final Crash$CrashDump$Builder setPhoneAndroidVersion(
			final String phoneAndroidVersion) {
		if (phoneAndroidVersion == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x20;
		this.phoneAndroidVersion = phoneAndroidVersion;
		return this;
	}

	@Override
	public final Crash$CrashDump$Builder clear() {
		super.clear();
		// Zero bits make every has-test false, so a following build serializes nothing.
		bitField0 = 0;
		deviceName = "";
		fwVersion = "";
		macAddress = "";
		hostAppVersion = "";
		crashDump = "";
		phoneAndroidVersion = "";
		return this;
	}

	@Override
	public final Crash$CrashDump getDefaultInstanceForType() {
		return Crash$CrashDump.getDefaultInstance();
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public final Crash$CrashDump build() {
		return buildPartial();
	}

	@Override
	public final Crash$CrashDump$Builder mergeFrom(Crash$CrashDump other) {
		if ((other.bitField0 & 0x1) == 0x1) {
			bitField0 |= 0x1;
			deviceName = other.deviceName;
		}
		if ((other.bitField0 & 0x2) == 0x2) {
			bitField0 |= 0x2;
			fwVersion = other.fwVersion;
		}
		if ((other.bitField0 & 0x4) == 0x4) {
			bitField0 |= 0x4;
			macAddress = other.macAddress;
		}
		if ((other.bitField0 & 0x8) == 0x8) {
			bitField0 |= 0x8;
			hostAppVersion = other.hostAppVersion;
		}
		if ((other.bitField0 & 0x10) == 0x10) {
			bitField0 |= 0x10;
			crashDump = other.crashDump;
		}
		if ((other.bitField0 & 0x20) == 0x20) {
			bitField0 |= 0x20;
			phoneAndroidVersion = other.phoneAndroidVersion;
		}
		return this;
	}

	@Override
	public final Crash$CrashDump$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			// Each tag is field number times 8 plus wire type 2, so 10 through 50 are fields 1 to
			// 6. Tag 0 means end of input, and a field seen twice keeps its last value.
			switch (tag) {
			case 0:
				return this;
			case 10:
				bitField0 |= 0x1;
				deviceName = input.readBytes();
				break;
			case 18:
				bitField0 |= 0x2;
				fwVersion = input.readBytes();
				break;
			case 26:
				bitField0 |= 0x4;
				macAddress = input.readBytes();
				break;
			case 34:
				bitField0 |= 0x8;
				hostAppVersion = input.readBytes();
				break;
			case 42:
				bitField0 |= 0x10;
				crashDump = input.readBytes();
				break;
			case 50:
				bitField0 |= 0x20;
				phoneAndroidVersion = input.readBytes();
				break;
			default:
				// Unknown fields are skipped and discarded; skipField returns false at an
				// end-group tag, which ends the merge too.
				if (!input.skipField(tag)) {
					return this;
				}
			}
		}
	}
}
