/*
 * Full-width card shown after connecting with updated firmware, before the plain complete card. It
 * uses the generic buttons_card layout with a coloured background, header image, title,
 * HTML-formatted message and a single "got it" button that asks the dismisser to hide the card.
 * Unlike FotaButtonCard, the view lookups happen once in createViewHolder, and bindViewHolder only
 * fills the views.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public final class FotaCompleteCardReadyToGo extends FirstPageItem {

    /**
     * Points to FotaCardLoader, which persists the dismissal and clears the card.
     */
    final FotaCompleteCardDismisser dismisser;

    public FotaCompleteCardReadyToGo(FotaCompleteCardDismisser dismisser) {
        super(R.id.fu_card_id_fota_complete_ready_to_go);
        this.dismisser = dismisser;
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
        try {
            ViewHolder holder = (ViewHolder) viewHolder;

            holder.background.setBackgroundColor(context.getResources().getColor(R.color.ready_to_go_card_color));

            holder.headerImage.setImageResource(R.drawable.card_img_ready_to_go_large);
            holder.header.setText(R.string.fu_ready_to_go_card_title);

            // Html.fromHtml renders markup in the string resource, with the app name substituted
            // first.
            holder.text.setText(Html.fromHtml(
                        context.getString(R.string.fu_ready_to_go_card_message_txt, context.getString(R.string.app_name))));

            holder.positiveButton.setText(R.string.uc_got_it);
            // A new listener is attached on every bind, replacing the previous one on the reused
            // button.
            holder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismisser.dismissCard();
                }
            });
        } catch (ClassCastException e) {
            // holder of another card type; nothing to bind
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buttons_card, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // ViewHolder fields are mutable so they can be filled here, once per inflated view, rather
        // than on each bind.
        viewHolder.background = view.findViewById(R.id.ui_buttons_card_background_view);
        viewHolder.headerImage = (ImageView) view.findViewById(R.id.ui_buttons_card_header_image);
        viewHolder.header = (TextView) view.findViewById(R.id.ui_buttons_card_header);
        viewHolder.text = (TextView) view.findViewById(R.id.ui_buttons_card_text);
        viewHolder.positiveButton = (Button) view.findViewById(R.id.ui_buttons_card_positive_button);
        view.setTag("FotaCompleteCardReadyToGo");

        return viewHolder;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        public View background;
        public ImageView headerImage;
        public TextView header;
        public TextView text;
        public Button positiveButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
