/*
 * Supplies the found devices for the list screen; the host activity implements it.
 */
package com.velnenor.hostapp.everest.onboarding;

import java.util.List;

public interface MultipleDevicesListFragment$DeviceListProvider {
  List getDeviceList();
}
