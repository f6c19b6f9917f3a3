package com.velnenor.hostapp.everest.accessory.phase;

import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryTimeController;
import com.velnenor.hostapp.everest.accessory.controller.time.AccessoryUpdateTimeListener;

import java.util.List;

/**
 * This phase sends initial setup to the accessory by updating the accessory time.
 *
 * After the setup has been completed, the phase switches to the runtime phase {@link UserPhase}.
 */
public class SetupPhase extends EverestAccessoryPhase {

    private static final Class logTag = SetupPhase.class;
    private final AccessoryTimeController timeController;
    final UserPhase userPhase;

    /**
     * @param sessions the sessions which this phase can operate on.
     * @param timeController the controller used for setting the time.
     * @param userPhase the {@link UserPhase} instance used when this setup is completed.
     */
    public SetupPhase(List sessions, AccessoryTimeController timeController, UserPhase userPhase) {
        super(sessions);
        // The user phase is held rather than created here so that the same instance is reused each
        // time setup completes.
        this.userPhase = userPhase;
        this.timeController = timeController;
    }

    @Override
    protected final Class getLogTag() {
        return logTag;
    }

    @Override
    public final void onPhaseStart() {
        // The switch to the user phase happens in the callback whether or not the time was
        // actually updated, so a failed time update never blocks the accessory from reaching the
        // user phase.
        timeController.requestUpdateAccessoryTime(new AccessoryUpdateTimeListener() {
            @Override
            public final void onTimeUpdated(boolean updated) {
                // After our initial setup, we switch to the user phase.
                switchPhase(userPhase);
            }
        });
    }
}
