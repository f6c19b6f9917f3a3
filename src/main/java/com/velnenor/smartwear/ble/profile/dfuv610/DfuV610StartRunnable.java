/*
 * Restarts the update at its first step, clearing the packet and byte counters;
 * DfuV610Profile.startDfu runs it on the GATT thread.
 */
package com.velnenor.smartwear.ble.profile.dfuv610;

public final class DfuV610StartRunnable implements Runnable {

	final DfuV610Profile profile;

	public DfuV610StartRunnable(final DfuV610Profile dfuProfile) {
		profile = dfuProfile;
	}

	@Override
	public final void run() {
		profile.packetCount = 0;
		profile.bytesTransferred = 0;
		profile.currentStep = DfuV610Profile.DfuV610Step.REGISTER_CONTROL_NOTIFICTIONS;

		profile.startStateProcedure();
	}
}
