/*
 * Callback that receives the address of the device card the user tapped.
 */
package com.velnenor.hostapp.everest.onboarding;

public interface FoundMultipleListAdapter$ConnectButtonListener {
  void onCardClick(final String address);
}
