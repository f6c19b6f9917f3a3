/*
 * Wraps an unknown-device info object and announces it once through a change notifier when
 * constructed. Listeners attach afterwards through registerListener.
 */
package com.velnenor.smartwear.deviceinfo;

import com.velnenor.smartwear.deviceinfo.data.UnknownDeviceInfo;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;
import com.velnenor.smartwear.hostapp.utils.StickyChangeNotifier;

public final class DeviceInfoController {

    public final UnknownDeviceInfo deviceInfo;
    public final ChangeNotifier changeNotifier = new StickyChangeNotifier();

    public DeviceInfoController(UnknownDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // This runs inside the constructor, before any caller can register a listener. Whether
        // later listeners still see this value depends on the notifier type used.
        changeNotifier.notifyChange(this.deviceInfo);
    }

    public final void registerListener(DeviceInfoListener listener) {
        changeNotifier.addListener(listener);
    }

}
