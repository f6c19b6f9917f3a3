/*
 * Builds the stamina-mode suggestion card from a BatteryStatus passed in at construction.
 * createViewHolder inflates the battery-level-with-buttons layout and caches its views in the
 * nested ViewHolder. bindViewHolder then sets texts and colors, wires both answer buttons and the
 * card tap to a battery controller looked up on each bind, and finally writes the battery-level
 * line from batteryStatus. The lookup and wiring sit in a try block that swallows
 * ClassCastException, while the battery line is written after that block either way.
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
import com.velnenor.hostapp.everest.stamina.StaminaSettingsActivity;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.battery.BatteryStatus;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * A card that suggests the user to turn on stamina mode.
 */
public final class StaminaModePromotedCardItem extends FirstPageItem {

    /**
     * Read only in bindViewHolder, which rebuilds the battery line from it on every bind.
     */
    private final BatteryStatus batteryStatus;

    /**
     * Constructs a {@link StaminaModePromotedCardItem}.
     *
     * @param batteryStatus is the {@link BatteryStatus} object
     *            containing information about battery level and
     *            status of the battery saver.
     */
    public StaminaModePromotedCardItem(BatteryStatus batteryStatus) {
        super(R.id.card_id_stamina_mode_promoted);
        this.batteryStatus = batteryStatus;
    }

    @Override
    public final void bindViewHolder(final Context context,
                               RecyclerView.ViewHolder viewHolder) {
        // A ClassCastException from either the controller lookup or the holder cast skips the
        // background, texts and all three click listeners together; the battery line below is
        // still written.
        try {
            // Looked up on each bind and held in a final local so the click listeners can capture
            // it.
            final BatteryController controller =
                    (BatteryController) Feature.get("swap_feature_battery", context);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.backgroundView.setBackgroundColor(context.getResources().getColor(
                    R.color.low_battery_mode_promoted_card_background));
            holder.image.setImageResource(R.drawable.img_card_stamina_mode);
            holder.header.setText(context.getString(R.string.stamina_mode_card_title));
            holder.text.setText(
                    context.getString(R.string.stamina_mode_soft_setup_card_message));
            holder.positiveButton.setText(
                    context.getString(R.string.stamina_mode_card_yes_button_text));
            holder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes turns stamina mode on, then records the answer as not now does.
                    controller.setStaminaStatus(1);
                    controller.showStaminaModePromotedCard();
                }
            });
            holder.negativeButton.setText(
                    context.getString(R.string.stamina_mode_card_not_now_button_text));
            // Not now passes 0 instead of 1; both buttons then make the same
            // showStaminaModePromotedCard call, so the two answers differ only in that status
            // value.
            holder.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.setStaminaStatus(0);
                    controller.showStaminaModePromotedCard();
                }
            });
            // A tap elsewhere on the card opens the stamina settings screen without changing the
            // stamina status; it uses the bind context captured above.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StaminaSettingsActivity.class);
                    context.startActivity(intent);
                }
            });
        } catch (ClassCastException ignore) {
            // Ignore
        }

        // Set the text informing the user about the battery level.
        ViewHolder holder = (ViewHolder) viewHolder;
        // An unknown status gets a fixed string; otherwise getLevel() is the single format
        // argument of battery_status.
        if (batteryStatus.isUnknown()) {
            holder.batteryLevelText.setText(
                    context.getString(R.string.unknown_battery_status));
        } else {
            holder.batteryLevelText.setText(context.getString(R.string.battery_status,
                    batteryStatus.getLevel()));
        }

        // Checked separately from isUnknown, so an unknown status can still get the low styling.
        // Both branches set the icon and the color, so a recycled holder never keeps the previous
        // bind's styling.
        if (batteryStatus.isBatteryLow()) {
            // The relative variant puts the icon at the start side; the zeros leave the other
            // three sides without a drawable.
            holder.batteryLevelText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_status_battery_0, 0, 0, 0);
            holder.batteryLevelText
                    .setTextColor(context.getResources()
                            .getColor(R.color.battery_low_text_color));
        } else {
            holder.batteryLevelText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_status_battery_15_white, 0, 0, 0);
            holder.batteryLevelText.setTextColor(context.getResources()
                    .getColor(android.R.color.white));
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View base = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.battery_level_buttons_card, parent, false);
        ViewHolder holder = new ViewHolder(base);
        // Kept as a plain View since only its background color is set.
        holder.backgroundView = base
                .findViewById(R.id.ui_battery_level_buttons_card_background_view);
        holder.image = (ImageView) base
                .findViewById(R.id.ui_battery_level_buttons_card_image_base);
        holder.header = (TextView) base
                .findViewById(R.id.ui_battery_level_buttons_card_header);
        holder.text = (TextView) base.findViewById(R.id.ui_battery_level_buttons_card_text);
        holder.batteryLevelText = (TextView) base
                .findViewById(R.id.ui_battery_level_buttons_card_battery_level_text);
        holder.positiveButton = (Button) base
                .findViewById(R.id.ui_battery_level_buttons_card_positive_button);
        holder.negativeButton = (Button) base
                .findViewById(R.id.ui_battery_level_buttons_card_negative_button);
        // Receives the tap that opens the stamina settings.
        holder.cardView = base.findViewById(R.id.card_view);
        base.setTag("AutoStaminaModePromotedCard");
        return holder;
    }

    /**
     * Caches the views so binding needs no findViewById calls; the fields are filled in
     * createViewHolder, not in the constructor, so only holders made there have them set.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        public View backgroundView;

        public ImageView image;

        public TextView header;

        public TextView text;

        public TextView batteryLevelText;

        public Button positiveButton;

        public Button negativeButton;

        public View cardView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
