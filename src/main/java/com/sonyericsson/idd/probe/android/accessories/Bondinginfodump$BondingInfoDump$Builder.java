/*
 * Gathers four optional string fields, deviceName, fwVersion, macAddress and bondingInfoDump, each
 * with a presence bit (0x1, 0x2, 0x4, 0x8) in bitField0, from setters, from another message, or
 * from protobuf wire input, and buildPartial snapshots them into a
 * Bondinginfodump$BondingInfoDump. Each string field holds a String when set through a setter and
 * a ByteString when read from the wire, and clone turns them back into Strings. Every path that
 * stores a value also sets its bit, and clear resets both.
 */
package com.sonyericsson.idd.probe.android.accessories;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class Bondinginfodump$BondingInfoDump$Builder extends GeneratedMessageLite.Builder<Bondinginfodump$BondingInfoDump, Bondinginfodump$BondingInfoDump$Builder> {
	/**
	 * Declared as Object so it can hold a String from a setter or a ByteString from the wire.
	 */
	private Object deviceName = "";
	private Object fwVersion = "";
	private int bitField0;
	private Object macAddress = "";
	private Object bondingInfoDump = "";

	Bondinginfodump$BondingInfoDump$Builder() {
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder clone() {
		return cloneBuilder();
	}

	// Copies every set field of a partial build into a fresh builder, caching decoded strings.
	   private Bondinginfodump$BondingInfoDump$Builder cloneBuilder() {
		      final Bondinginfodump$BondingInfoDump$Builder builder = new Bondinginfodump$BondingInfoDump$Builder();
		      final Bondinginfodump$BondingInfoDump buildPartial = buildPartial();
		      if (buildPartial != Bondinginfodump$BondingInfoDump.getDefaultInstance()) {
		         // s is declared as Object and cast back to String at each setter call; it only
		         // ever holds a String.
		         Object s;
		         boolean b;
		         if (buildPartial.hasDeviceName()) {
		            final Object rawDeviceName = buildPartial.deviceName;
		            b = rawDeviceName instanceof String;
		            // A ByteString is decoded and the text passed on even when isValidUtf8 is
		            // false; only the write-back into the snapshot is skipped.
		            if (b) {
		               s = (String)rawDeviceName;
		            } else {
		               final ByteString deviceNameBytes = (ByteString)rawDeviceName;
		               s = deviceNameBytes.toStringUtf8();
		               if (Internal.isValidUtf8(deviceNameBytes)) {
		                  buildPartial.deviceName = s;
		               }
		            }
		            builder.setDeviceName((String)s);
		         }
		         // Bits 0x2 and 0x4 are read directly, as the message has has-methods only for
		         // deviceName and bondingInfoDump.
		         if ((buildPartial.bitField0 & 0x2) == 0x2) {
		            final Object rawFwVersion = buildPartial.fwVersion;
		            b = (rawFwVersion instanceof String);
		            if (b) {
		               s = (String)rawFwVersion;
		            } else {
		               final ByteString fwVersionBytes = (ByteString)rawFwVersion;
		               s = fwVersionBytes.toStringUtf8();
		               if (Internal.isValidUtf8(fwVersionBytes)) {
		                  buildPartial.fwVersion = s;
		               }
		            }
		            builder.setFwVersion((String)s);
		         }
		         if ((buildPartial.bitField0 & 0x4) == 0x4) {
		            final Object rawMacAddress = buildPartial.macAddress;
		            b = (rawMacAddress instanceof String);
		            if (b) {
		               s = (String)rawMacAddress;
		            } else {
		               final ByteString macAddressBytes = (ByteString)rawMacAddress;
		               s = macAddressBytes.toStringUtf8();
		               if (Internal.isValidUtf8(macAddressBytes)) {
		                  buildPartial.macAddress = s;
		               }
		            }
		            builder.setMacAddress((String)s);
		         }
		         if (buildPartial.hasBondingInfoDump()) {
		            final Object rawBondingInfoDump = buildPartial.bondingInfoDump;
		            b = (rawBondingInfoDump instanceof String);
		            if (b) {
		               s = (String)rawBondingInfoDump;
		            } else { 
		               final ByteString bondingInfoDumpBytes = (ByteString)rawBondingInfoDump;
		               s = bondingInfoDumpBytes.toStringUtf8();
		               if (Internal.isValidUtf8(bondingInfoDumpBytes)) {
		                  buildPartial.bondingInfoDump = s;
		               }
		            }
		            builder.setBondingInfoDump((String)s);
		         }
		      }
		      return builder;
		   }
	   
	   public final Bondinginfodump$BondingInfoDump buildPartial() {
		      // Values are copied whether or not their bit is set, so unset fields carry the
		      // builder's "" defaults.
		      final Bondinginfodump$BondingInfoDump bondingInfoDump = new Bondinginfodump$BondingInfoDump((char)0);
		      // Bits are transferred one at a time, giving bitField0 & 0xF; for example 0x9 when
		      // only deviceName and bondingInfoDump were set.
		      final int fromBits = bitField0;
		      int bitsUpToDeviceName = 0;
		      if ((fromBits & 0x1) == 0x1) {
		         bitsUpToDeviceName = 1;
		      }
		      bondingInfoDump.deviceName = deviceName;
		      int bitsUpToFwVersion = bitsUpToDeviceName;
		      if ((fromBits & 0x2) == 0x2) {
		         bitsUpToFwVersion = (bitsUpToDeviceName | 0x2);
		      }
		      bondingInfoDump.fwVersion = fwVersion;
		      int bitsUpToMacAddress = bitsUpToFwVersion;
		      if ((fromBits & 0x4) == 0x4) {
		         bitsUpToMacAddress = (bitsUpToFwVersion | 0x4);
		      }
		      bondingInfoDump.macAddress = macAddress;
		      int bitsUpToBondingInfoDump = bitsUpToMacAddress;
		      if ((fromBits & 0x8) == 0x8) {
		         bitsUpToBondingInfoDump = (bitsUpToMacAddress | 0x8);
		      }
		      // this. is needed because the local variable bondingInfoDump shadows the field of
		      // the same name.
		      bondingInfoDump.bondingInfoDump = this.bondingInfoDump;
		      // The builder keeps its state, but its strings are immutable values, so later setter
		      // calls leave this message unchanged.
		      bondingInfoDump.bitField0 = bitsUpToBondingInfoDump;
		      return bondingInfoDump;
		   }
	
	public final Bondinginfodump$BondingInfoDump$Builder setDeviceName(
			final String deviceName) {
		// Null is refused here; the mergeFrom overloads store values without this check.
		if (deviceName == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x1;
		this.deviceName = deviceName;
		return this;
	}

	public final Bondinginfodump$BondingInfoDump$Builder setFwVersion(
			final String fwVersion) {
		if (fwVersion == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x2;
		this.fwVersion = fwVersion;
		return this;
	}

	public final Bondinginfodump$BondingInfoDump$Builder setMacAddress(
			final String macAddress) {
		if (macAddress == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x4;
		this.macAddress = macAddress;
		return this;
	}

	public final Bondinginfodump$BondingInfoDump$Builder setBondingInfoDump(
			final String bondingInfoDump) {
		if (bondingInfoDump == null) {
			throw new NullPointerException();
		}
		bitField0 |= 0x8;
		this.bondingInfoDump = bondingInfoDump;
		return this;
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder clear() {
		super.clear();
		// Clearing the bits makes a following build serialize no fields.
		bitField0 = 0;
		deviceName = "";
		fwVersion = "";
		macAddress = "";
		bondingInfoDump = "";
		return this;
	}

	@Override
	public final Bondinginfodump$BondingInfoDump getDefaultInstanceForType() {
		return Bondinginfodump$BondingInfoDump.getDefaultInstance();
	}

	@Override
	public final boolean isInitialized() {
		return true;
	}

	@Override
	public final Bondinginfodump$BondingInfoDump build() {
		return buildPartial();
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder mergeFrom(Bondinginfodump$BondingInfoDump other) {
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
			bondingInfoDump = other.bondingInfoDump;
		}
		return this;
	}

	@Override
	public final Bondinginfodump$BondingInfoDump$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
		while (true) {
			int tag = input.readTag();
			// Tags are field number times 8 plus wire type 2: 10, 18, 26 and 34 are fields 1 to 4.
			// Tag 0 is end of input, and a later copy of a field replaces the earlier one.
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
				bondingInfoDump = input.readBytes();
				break;
			default:
				// Unknown fields are skipped and not kept; skipField returns false at an end-group
				// tag, which ends the merge.
				if (!input.skipField(tag)) {
					return this;
				}
			}
		}
	}
}
