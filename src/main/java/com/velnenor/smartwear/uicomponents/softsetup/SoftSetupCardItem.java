/*
 * A first-page card that inflates the buttons_card layout, caches its views in a
 * SoftSetupCardItem$ViewHolder and tags the root view with the card's tag. Subclasses bind the
 * texts, image and buttons. The view type is passed up to FirstPageItem, and the enabled flag is
 * kept for subclasses to use.
 */
package com.velnenor.smartwear.uicomponents.softsetup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * First-page card that invites the user to a feature's soft setup, on the buttons_card layout;
 * subclasses bind its texts, image and buttons.
 */
public abstract class SoftSetupCardItem extends FirstPageItem {

    /**
     * Stored on the root view of each holder created by this item.
     */
    private final String tag;
    /**
     * Set once here; subclasses read it when they bind the card.
     */
    protected final boolean enabled;

    public SoftSetupCardItem(int viewType, String tag, boolean enabled) {
        // The view type goes to FirstPageItem, so each card kind needs its own value.
        super(viewType);
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching it here
        // would throw when the RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buttons_card, parent, false);
        SoftSetupCardItem$ViewHolder holder = new SoftSetupCardItem$ViewHolder(view);
        // Every view is looked up once here, not on each bind. Each id must exist in buttons_card,
        // or the field is left null.
        holder.backgroundView = view.findViewById(R.id.ui_buttons_card_background_view);
        holder.headerImage = (ImageView) view.findViewById(R.id.ui_buttons_card_header_image);
        holder.headerText = (TextView) view.findViewById(R.id.ui_buttons_card_header);
        holder.bodyText = (TextView) view.findViewById(R.id.ui_buttons_card_text);
        holder.positiveButton = (Button) view.findViewById(R.id.ui_buttons_card_positive_button);
        holder.negativeButton = (Button) view.findViewById(R.id.ui_buttons_card_negative_button);
        holder.cardView = view.findViewById(R.id.card_view);
        holder.disabledViewMask = view.findViewById(R.id.uc_disabled_view_mask);
        // The tag goes on the root view, which is the view the holder wraps.
        view.setTag(tag);
        return holder;
    }
}
