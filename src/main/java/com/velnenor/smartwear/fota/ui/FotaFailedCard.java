/*
 * Card shown when an update fails or is interrupted, with an icon, title and message but no button
 * or spinner. It inflates fota_card, a different layout from the button cards, though its view ids
 * are the same as FotaButtonCard's. bindViewHolder only sets the icon and the two texts, with the
 * app name filled into the message.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public final class FotaFailedCard extends FirstPageItem {

    public FotaFailedCard() {
        super(R.id.fu_card_id_fota_failed);
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // The cast assumes the holder came from this class's createViewHolder.
        final ViewHolder failedCard = ((ViewHolder) holder);
        failedCard.iconView.setImageResource(R.drawable.ic_card_fota_download);
        failedCard.titleView.setText(R.string.fu_interrupted_card_title);
        failedCard.textView.setText(context.getString(R.string.fu_interrupted_card_msg, context.getString(R.string.app_name)));
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fota_card, parent, false);
        return new ViewHolder(view);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ui_fota_card_icon);
            titleView = (TextView) view.findViewById(R.id.ui_fota_card_title);
            textView = (TextView) view.findViewById(R.id.ui_fota_card_text);
        }
    }
}
