/*
 * Click listener for the whole get moving soft setup card, holding the context and controller it
 * was built with.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.Context;
import android.view.View;

import com.velnenor.smartwear.getmoving.GetMovingController;

/**
 * Whole-card click handler; it does the same as the positive button.
 */
final class GetMovingSoftSetupCardItem$CardClickListener implements View.OnClickListener {
    final GetMovingSoftSetupCardItem item;
    final Context context;
    /**
     * The intent is read from the controller at each click, so whatever intent it holds at that
     * moment is what gets started.
     */
    final GetMovingController controller;

    GetMovingSoftSetupCardItem$CardClickListener(GetMovingSoftSetupCardItem item, Context context, GetMovingController controller) {
        this.item = item;
        this.context = context;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Uses the context from bindViewHolder, which this listener keeps for as long as the view
        // holds it.
        context.startActivity(controller.intent);
    }
}
