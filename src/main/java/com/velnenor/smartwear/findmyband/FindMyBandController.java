/*
 * Groups the find-my-band collaborators: the location provider, the disconnect record storage and
 * the disconnect timer. It also holds a notifier that FindMyBandReceiver fires with true when the
 * timeout expires with a stored location.
 */
package com.velnenor.smartwear.findmyband;

import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

public class FindMyBandController {
    private static final Class tag = FindMyBandController.class;

    public final ChangeNotifier changeNotifier = new ChangeNotifier();

    public final FindMyBandLocationProvider locationProvider;

    public final DisconnectLocationStorage locationStorage;

    public final FindMyBandDisconnectedTimer disconnectedTimer;

    // Stay disconnected time out will open the feature as 20min.
    public long disconnectTimeoutMs = 20L * 60L * 1000L; // 20min

    public FindMyBandController(final FindMyBandLocationProvider locProvider,
            final DisconnectLocationStorage locationStorage,
            final FindMyBandDisconnectedTimer disconnectedtimer) {
        locationProvider = locProvider;
        this.locationStorage = locationStorage;
        disconnectedTimer = disconnectedtimer;
    }

}
