/*
 * Receives the date picked in SetFilterDateFragment, with the month counted from zero.
 */
package com.velnenor.smartwear.googlefit.ui;

public interface SetFilterDateFragment$OnFilterDateSetListener {
    void onFilterDateSet(int year, int monthOfYear, int dayOfMonth);
}
