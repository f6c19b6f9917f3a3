package com.velnenor.smartwear.uicomponents.firstpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView.ViewHolder for the SimpleCardItem
 */
public final class SimpleCardItem$ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor. Calls the superclass constructor.
     * Please initialize all field variables for all the components in the instantiated view.
     */
    public SimpleCardItem$ViewHolder(View itemView) {
        // All fields stay null until createViewHolder fills them; binding before that fails.
        super(itemView);
    }

    public ImageView icon;
    public TextView textRow1;
    public TextView textRow2;
    public TextView textRow3;
    /**
     * The card's clickable root and the mask shown when the card is disabled.
     */
    public View cardView;
    public View disabledMask;

}
