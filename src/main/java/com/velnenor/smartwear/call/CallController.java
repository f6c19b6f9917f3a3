package com.velnenor.smartwear.call;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

/**
 * Forwards the call preference to the wrapped setting and owns the notifier that
 * IncomingCallStatusProvider uses to push CallStatus changes to listeners.
 */
public class CallController implements CallSetting {
    private static final Class ownerClass = CallController.class;

    /*package*/ final ChangeNotifier notifier = new ChangeNotifier();

    public final IncomingCallStatusProvider statusProvider;
    public final RingSilencer ringSilencer;
    private final CallSetting setting;

    /**
     * Creates a new instance of this class.
     *
     * @param statusProvider object for keeping track of the current incoming call status of the
     *         phone.
     * @param setting to keep track of whether or not call mode is enabled.
     * @param ringSilencer to use for silencing the phone when a call is incoming.
     */
    public CallController(IncomingCallStatusProvider statusProvider, CallSetting setting,
            RingSilencer ringSilencer) {
        this.statusProvider = statusProvider;
        this.setting = setting;
        this.ringSilencer = ringSilencer;
    }

    /**
     * Will register oneself to be updated of call changes
     *
     * @param listener to notify of call status changes
     */
    public final void registerListener(final ChangeListener listener) {
        // Each registered listener receives the new CallStatus every time the provider sets a
        // status while this controller is attached.
        notifier.addListener(listener);
    }

    /**
     * Will remove oneself from being updated of call changes
     *
     * @param listener to stop notifying
     */
    public final void unregisterListener(final ChangeListener listener) {
        notifier.removeListener(listener);
    }

    /**
     * The three preference methods keep no state here; each forwards to the setting passed at
     * construction.
     */
    @Override
    public final boolean isCallPreferenceSet() {
        return setting.isCallPreferenceSet();
    }

    @Override
    public final boolean isCallPreferenceEnabled() {
        return setting.isCallPreferenceEnabled();
    }

    @Override
    public final void enableCallPreference(boolean enable) {
        setting.enableCallPreference(enable);
    }

}
