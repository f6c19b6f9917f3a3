package com.velnenor.hostapp.everest.softsetup.getnotified;

/**
 * Interface for {@link RadioButtonsSoftSetupFragment} to communicate
 * with its hosting activity.
 */
public interface SoftSetupFragmentListener {

    /**
     * Button pressed in soft setup fragment.
     *
     * @param buttonId The id of the pressed button.
     */
    void onButtonPressed(int buttonId);
}
