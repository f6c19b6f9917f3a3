/*
 * Click listener for the soft setup card's negative button, which forwards to the controller's
 * dismissSoftSetup.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.view.View;

import com.velnenor.smartwear.getmoving.GetMovingController;

/**
 * Negative button handler: dismisses the setup card through the controller.
 */
final class GetMovingSoftSetupCardItem$NegativeButtonClickListener implements View.OnClickListener {
    final GetMovingSoftSetupCardItem item;
    /**
     * Nothing here touches the view or the item; the controller call is the only effect.
     */
    final GetMovingController controller;

    GetMovingSoftSetupCardItem$NegativeButtonClickListener(GetMovingSoftSetupCardItem item, GetMovingController controller) {
        this.item = item;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Only the controller is used; the item field is kept but not read.
        controller.dismissSoftSetup();
    }
}
