package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.smartwear.ble.profile.ahs.AhsEventProfile;

import java.util.List;

/**
 * Phase indicating that the Everest accessory is to be used by the user.
 */
public class UserPhase extends EverestAccessoryPhase {

    private static final Class logTag = UserPhase.class;
    private final AhsEventProfile ahsEventProfile;

    /**
     * @param sessions the sessions to use.
     * @param ahsEventProfile the event profile which shall be activated.
     */
    public UserPhase(List sessions, AhsEventProfile ahsEventProfile) {
        super(sessions);
        this.ahsEventProfile = ahsEventProfile;
    }

    @Override
    protected final void onPhaseStart() {
        // Event listeners are only marked ready while this phase runs; onPhaseStop clears the flag
        // so events are not delivered once the phase is left.
        ahsEventProfile.setEventListenersReady(true);
    }

    @Override
    protected final void onPhaseStop() {
        ahsEventProfile.setEventListenersReady(false);
    }

    @Override
    protected final Class getLogTag() {
        return logTag;
    }
}
