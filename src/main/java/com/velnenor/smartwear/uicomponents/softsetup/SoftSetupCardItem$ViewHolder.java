/*
 * Caches the views of one buttons_card row. SoftSetupCardItem.createViewHolder fills the public
 * fields once, so binding code can use them without searching again.
 */
package com.velnenor.smartwear.uicomponents.softsetup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a SoftSetupCardItem's buttons_card layout.
 */
public final class SoftSetupCardItem$ViewHolder extends RecyclerView.ViewHolder {
    public View backgroundView;
    public ImageView headerImage;
    public TextView headerText;
    public TextView bodyText;
    public Button positiveButton;
    public Button negativeButton;
    public View cardView;
    /**
     * A view over the card; its use depends on the item's enabled flag, which is bound by
     * subclasses.
     */
    public View disabledViewMask;

    public SoftSetupCardItem$ViewHolder(View itemView) {
        super(itemView);
    }
}
