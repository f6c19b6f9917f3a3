/*
 * Builds the first-page card reporting a heart-rate failure, with a button that opens the
 * activity-tracking details screen. createViewHolder inflates the shared button image card and
 * caches its views. bindViewHolder hides the image, fills in a fixed colour and texts, and wires
 * the button. HeartRateFailedCardLoader returns a new instance of this item when its suppression
 * flag is false.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingDetailsActivity;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public final class HeartRateFailedCardItem extends FirstPageItem {

    public HeartRateFailedCardItem() {
        super(R.id.card_id_heart_rate_failed);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.button_image_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(contentView);

        viewHolder.backgroundView =
                contentView.findViewById(R.id.ui_button_image_card_background_view);
        viewHolder.image = (ImageView) contentView.findViewById(R.id.ui_button_image_card_image);
        viewHolder.headerText =
                (TextView) contentView.findViewById(R.id.ui_button_image_card_header);
        viewHolder.text = (TextView) contentView.findViewById(R.id.ui_button_image_card_text);
        viewHolder.positiveButton = (Button) contentView.findViewById(R.id
                .ui_button_image_card_positive_button);

        // Fixed tag string naming this card's root view.
        contentView.setTag("HeartRateFailedCardItem");
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(@NonNull final Context context,
                               @NonNull RecyclerView.ViewHolder holder) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.backgroundView.setBackgroundColor(
                    context.getResources().getColor(R.color.heart_rate_failed_card_background));
            // The layout's image view is hidden, so this card shows no picture.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.headerText
                    .setText(context.getString(R.string.heart_rate_failed_card_title));
            // The message is formatted with the app name.
            viewHolder.text.setText(
                    context.getString(R.string.heart_rate_failed_card_message_text,
                            context.getString(R.string.app_name)));
            viewHolder.positiveButton.setText(
                    context.getString(R.string.heart_rate_failed_card_button));
            // The intent is built inside the click handler, so a new one is made on each tap.
            viewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityTrackingDetailsActivity.class);
                    // Passes fitness type 0 and an expand-section value of 2 in the nested
                    // fragment-arguments bundle; the connected card's manual heart-rate path opens
                    // the same activity with section 1.
                    intent.putExtra("extra_fitness_type", 0);
                    Bundle extras = new Bundle();
                    extras.putInt("extra_expand_section", 2);
                    intent.putExtra("extra_fragment_args", extras);
                    context.startActivity(intent);
                }
            });
        } catch (ClassCastException e) {
            //Ignore binding unknown viewHolder classes.
        }
    }

    /**
     * Holds the views looked up once in createViewHolder, so bind does not search the hierarchy
     * again.
     */
    private final static class ViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView headerText;
        public TextView text;
        public ImageView image;
        public Button positiveButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
