/*
 * Callback for the NFC help screen's not-helping button, implemented by the parent fragment.
 */
package com.velnenor.hostapp.everest.onboarding;

public interface NfcHelpFragment$NfcNotHelpingListener {

  void onNfcNotHelpingClick();

}
