/*
 * Runnable that GapProfile posts to its GATT thread. When run, it reads the appearance
 * characteristic of the generic access service, with a new ReadAppearanceCallback that reports to
 * the stored listener.
 */
package com.velnenor.smartwear.ble.profile.gap;

import com.velnenor.smartwear.ble.base.profile.ReadRequestResponseListener;
import com.velnenor.smartwear.ble.helper.gap.GapHelper;

final class ReadAppearanceRequest implements Runnable {
    final GapProfile profile;
    final ReadRequestResponseListener listener;

    ReadAppearanceRequest(GapProfile o, ReadRequestResponseListener l) {
        profile = o;
        listener = l;
    }

    @Override
    public final void run() {
        profile.readCharacteristic(new ReadAppearanceCallback(this),
                GapHelper.genericAccessService, GapHelper.appearance);
    }
}
