/*
 * Host activity callback for Get Started, called only when Bluetooth is on.
 */
package com.velnenor.hostapp.everest.onboarding;

public interface GetStartedFragment$GetStartedListener {
  void onGetStartedClick();
}
