/*
 * Builds the first-page card asking for sleep data. createViewHolder inflates the shared button
 * image card and caches its views in a private holder. bindViewHolder fills in a fixed background
 * colour, image and title, plus a body formatted with the app name, and hides the button, so the
 * card has no action. Holders of other card types are ignored by catching the failed cast.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * Card telling the user that sleep data is needed.
 */
public final class SleepNeededCardItem extends FirstPageItem {

    public SleepNeededCardItem() {
        super(R.id.card_id_sleep_needed);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        final View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.button_image_card, parent, false);
        final ViewHolder viewHolder = new ViewHolder(contentView);

        viewHolder.backgroundView = contentView.findViewById(
                R.id.ui_button_image_card_background_view);
        viewHolder.image = (ImageView) contentView.findViewById(R.id.ui_button_image_card_image);
        viewHolder.headerText =
                (TextView) contentView.findViewById(R.id.ui_button_image_card_header);
        viewHolder.text = (TextView) contentView.findViewById(R.id.ui_button_image_card_text);
        viewHolder.positiveButton = (Button) contentView.findViewById(R.id
                .ui_button_image_card_positive_button);

        // Fixed tag string naming this card's root view.
        contentView.setTag("SleepNeededCardItem");
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(@NonNull Context context,
                               @NonNull RecyclerView.ViewHolder holder) {
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.backgroundView.setBackgroundColor(context.getResources()
                    .getColor(R.color.sleep_needed_card_background));
            viewHolder.image.setImageResource(R.drawable.img_sleep_data_needed_card);
            viewHolder.headerText
                    .setText(context.getString(R.string.sleep_data_needed_card_title));
            viewHolder.text.setText(
                    context.getString(R.string.sleep_data_needed_card_body,
                            context.getString(R.string.app_name)));
            // The layout includes a button, which this card hides; it is set on every bind so a
            // reused holder does not keep it visible.
            viewHolder.positiveButton.setVisibility(View.GONE);

        } catch (ClassCastException e) {
            // Ignore binding unknown viewHolder classes.
        }
    }

    /**
     * Caches the looked-up views; the button field is kept only so bind can hide it.
     */
    private final static class ViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView headerText;
        public TextView text;
        public ImageView image;
        public Button positiveButton;

        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
