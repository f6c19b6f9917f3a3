/*
 * Builds the first-page card shown when the accessory is disconnected while Bluetooth is on.
 * createViewHolder inflates the shifted-image button card and caches its views. bindViewHolder
 * fills in a fixed colour, image and text, wires the button to open the find-my-band screen, and
 * then decides whether that button is shown. That decision reads the last disconnect location from
 * the find-my-band controller, obtained through the application context's system services, so the
 * button's visibility depends on the time of each bind.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.findmyband.DisconnectLocation;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.findmyband.ui.FindMyBandActivity;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public final class DisconnectedCardItem extends FirstPageItem {

    public DisconnectedCardItem() {
        super(R.id.card_id_disconnected);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.button_shifted_image_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(contentView);

        viewHolder.backgroundView = contentView.findViewById(
                R.id.ui_button_shifted_image_card_background_view);
        viewHolder.image = (ImageView) contentView.findViewById(
                R.id.ui_button_shifted_image_card_image);
        viewHolder.headerText = (TextView) contentView.findViewById(
                R.id.ui_button_shifted_image_card_header);
        viewHolder.text = (TextView) contentView.findViewById(
                R.id.ui_button_shifted_image_card_text);
        viewHolder.positiveButton = (Button) contentView.findViewById(
                R.id.ui_button_shifted_image_card_positive_button);

        // The tag string differs from the class name; it is the fixed name this card's root view
        // carries.
        contentView.setTag("DisconnectedBluetoothEnabledCardItem");
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(@NonNull final Context context, @NonNull RecyclerView.ViewHolder holder) {
        try {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The controller is looked up on each bind under a custom service name on the
            // application context.
            FindMyBandController fmbController = (FindMyBandController) context
                    .getApplicationContext().getSystemService("swap_feature_find_my_band");
            viewHolder.backgroundView.setBackgroundColor(context.getResources()
                    .getColor(R.color.disconnected_card_background_bluetooth_enabled));
            viewHolder.image.setImageResource(R.drawable.img_disconnected_card_bluetooth_enabled);
            viewHolder.headerText.setText(R.string.disconnected_card_title);
            viewHolder.text.setText(
                    context.getString(R.string.disconnected_card_message_text,
                                      context.getString(R.string.app_name)));

            // The button label is formatted with the app name.
            viewHolder.positiveButton.setText(context.getString(
                    R.string.disconnected_card_accessory_lost_button,
                            context.getString(R.string.app_name)));
            // The intent is built once per bind and captured by the click listener.
            final Intent intent = new Intent(context, FindMyBandActivity.class);
            viewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(intent);
                }
            });

            // The button is shown only when a stored disconnect location exists, has a location
            // and carries a positive time, and at least the controller's disconnect timeout has
            // passed since that time. For example, with a timeout of 60000 ms and a disconnect
            // 90000 ms ago, timePassed is 90000, which is at least 60000, so the button is
            // visible; 30000 ms after the disconnect it stays hidden.
            DisconnectLocation disconnectLocation =
                    fmbController.locationStorage.getDisconnectLocation();
            boolean isLocationSupressed = false;
            if (disconnectLocation != null && disconnectLocation.hasLocation()) {
                long disconnectTime = disconnectLocation.time;
                long timePassed = System.currentTimeMillis() - disconnectTime;
                // A time of zero or less leaves the flag false, so the button stays hidden.
                if (disconnectTime > 0) {
                    isLocationSupressed = timePassed >= fmbController.disconnectTimeoutMs;
                }
            }
            // Visibility is set in both branches because a reused holder may carry the previous
            // state.
            if (isLocationSupressed) {
                viewHolder.positiveButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.positiveButton.setVisibility(View.GONE);
            }
        } catch (ClassCastException e) {
            // Ignore binding unknown viewHolder classes.
        }
    }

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
