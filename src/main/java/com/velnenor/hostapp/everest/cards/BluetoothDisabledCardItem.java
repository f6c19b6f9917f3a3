/*
 * Builds the first-page card for disabled Bluetooth. createViewHolder inflates the shared image
 * card layout and caches its child views in a private holder. bindViewHolder fills those views
 * with a fixed colour, image and text, and wires the card so that a tap asks the Bluetooth adapter
 * to turn on. The item has no state beyond the card id passed to the superclass, so every bind
 * produces the same content.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public final class BluetoothDisabledCardItem extends FirstPageItem {

    public BluetoothDisabledCardItem() {
        // The card id identifies this item to the first-page superclass; each card class in this
        // package passes its own id.
        super(R.id.card_id_bluetooth_disabled);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.image_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(contentView);

        viewHolder.backgroundView = contentView
                .findViewById(R.id.ui_image_card_background_view);
        viewHolder.headerText = (TextView) contentView
                .findViewById(R.id.ui_image_card_header);
        viewHolder.text = (TextView) contentView.findViewById(R.id.ui_image_card_text);
        viewHolder.image = (ImageView) contentView.findViewById(R.id.ui_image_card_image);
        viewHolder.cardView = contentView.findViewById(R.id.card_view);

        // The tag is a fixed string naming this card; the other cards in this package tag their
        // root views the same way, each with its own name.
        contentView.setTag("BluetoothDisabledCardItem");
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(@NonNull Context context, @NonNull RecyclerView.ViewHolder holder) {
        try {
            // The cast throws if the holder was created by another card type; the catch below then
            // leaves that holder as it is.
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.backgroundView.setBackgroundColor(context.getResources()
                    .getColor(R.color.disconnected_card_background_bluetooth_disabled));

            viewHolder.image.setImageResource(R.drawable.img_disconnected_card_bluetooth_disabled);
            viewHolder.headerText.setText(R.string.bluetooth_card_title);
            // The message string is formatted with the app name as its argument.
            viewHolder.text.setText(
                    context.getString(R.string.bluetooth_card_message,
                            context.getString(R.string.app_name)));

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new adapter wrapper is created on each tap rather than held by the item.
                    AndroidBluetoothAdapter bluetoothAdapter = new AndroidBluetoothAdapter();
                    bluetoothAdapter.enable();
                }
            });
        } catch (ClassCastException e) {
            //Ignore binding unknown viewHolder classes.
        }
    }

    private final static class ViewHolder extends RecyclerView.ViewHolder {
        public View backgroundView;
        public TextView headerText;
        public TextView text;
        public ImageView image;
        public View cardView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
