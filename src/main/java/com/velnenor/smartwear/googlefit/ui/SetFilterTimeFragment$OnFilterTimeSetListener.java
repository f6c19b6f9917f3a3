/*
 * Receives the hour, 0 to 23, and minute picked in SetFilterTimeFragment.
 */
package com.velnenor.smartwear.googlefit.ui;

interface SetFilterTimeFragment$OnFilterTimeSetListener {
    void onFilterTimeSet(int hourOfDay, int minute);
}
