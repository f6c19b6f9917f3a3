/*
 * Click listener for the soft setup card's positive button. It starts the controller's intent
 * exactly as the card click does.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.Context;
import android.view.View;

import com.velnenor.smartwear.getmoving.GetMovingController;

/**
 * Positive button handler: opens the screen behind the controller's intent.
 */
final class GetMovingSoftSetupCardItem$PositiveButtonClickListener implements View.OnClickListener {
    final GetMovingSoftSetupCardItem item;
    final Context context;
    /**
     * The intent is read at each click, so the listener always starts whatever intent the
     * controller holds at that time.
     */
    final GetMovingController controller;

    GetMovingSoftSetupCardItem$PositiveButtonClickListener(GetMovingSoftSetupCardItem item, Context context, GetMovingController controller) {
        this.item = item;
        this.context = context;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Started from the context given to bindViewHolder; the item field is not used.
        context.startActivity(controller.intent);
    }
}
