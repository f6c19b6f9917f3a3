/*
 * Builds the third-party connection card: a countdown of the discoverable time left, a description
 * that names the app, and an abort button. createViewHolder inflates the button-and-image layout,
 * caches its views and attaches the tap that opens the third-party app settings. bindViewHolder
 * reads the time left from the controller once per bind, so the countdown shown changes only when
 * the card is bound again.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyAppSettingsActivity;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

import java.util.Locale;

/**
 * The format of the third party connection card.
 */
public final class ThirdPartyConnectionCardItem extends FirstPageItem {

    /**
     * The controller of the third party connection feature.
     */
    final ThirdPartyConnectionController controller;

    /**
     * @param controller the controller which decides when the card should be shown.
     */
    public ThirdPartyConnectionCardItem(ThirdPartyConnectionController controller) {
        super(R.id.card_id_third_party_connection);
        this.controller = controller;
    }

    @Override
    public final void bindViewHolder(final Context context,
                               RecyclerView.ViewHolder viewHolder) {
        // If the holder is not this class's ViewHolder, the whole bind is skipped silently.
        try {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(
                    R.color.third_party_connection_card_background));
            holder.image.setImageResource(R.drawable.img_card_third_party_apps);
            holder.header.setText(context.getString(R.string.third_party_card_title));
            // The controller's value is in milliseconds and is cut down to whole seconds; for
            // example 125900 ms gives 125 s.
            long secondsLeft = controller.getDiscoverableTimeLeft() / 1000L;
            // Minutes and seconds are zero-padded to two digits each, so 125 s shows as 02:05.
            // Minutes are not capped, so 3600 s shows as 60:00.
            String discoverableTimeLeft = String.format( Locale.getDefault(),
                    "%02d:%02d",
                    secondsLeft / 60L,
                    secondsLeft % 60L );
            // The app name and the formatted time are the two format arguments of the description
            // string.
            String cardText =
                    context.getString(R.string.third_party_card_description,
                    context.getString(R.string.app_name), discoverableTimeLeft);
            // The abort hint is appended after a blank line, so the text view shows two
            // paragraphs.
            cardText += "\n\n" + context.getString(
                    R.string.third_party_card_abort_button_description,
                    context.getText(R.string.app_name));
            holder.text.setText(cardText);
            holder.positiveButton.setText(
                    context.getString(R.string.third_party_card_abort_button));
            holder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap only calls cancel on the controller; the card itself is not removed
                    // here.
                    controller.cancel();
                }
            });
        } catch (ClassCastException ignore) {
            //Ignore
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.button_image_card, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.backgroundView = root.findViewById(R.id.ui_button_image_card_background_view);
        // Set once when the holder is created, and it takes its context from the tapped view, so
        // it needs nothing from bindViewHolder.
        holder.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context context = view.getContext();
                final Intent intent = new Intent(context, ThirdPartyAppSettingsActivity.class);
                // With SINGLE_TOP and CLEAR_TOP, an existing settings screen in the task is
                // brought back to the top and reused instead of another one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });
        holder.image = (ImageView) root.findViewById(R.id.ui_button_image_card_image);
        holder.header = (TextView) root.findViewById(R.id.ui_button_image_card_header);
        holder.text = (TextView) root.findViewById(R.id.ui_button_image_card_text);
        holder.positiveButton = (Button) root
                .findViewById(R.id.ui_button_image_card_positive_button);
        root.setTag("ThirdPartyConnectionCardItem");
        return holder;
    }

    /**
     * Fields are filled in createViewHolder; bindViewHolder relies on all five being set.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public ImageView image;
        public TextView header;
        public TextView text;
        public Button positiveButton;
        public ViewHolder(View root) {
            super(root);
        }
    }
}
