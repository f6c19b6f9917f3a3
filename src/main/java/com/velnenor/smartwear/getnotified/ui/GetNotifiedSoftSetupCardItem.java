/*
 * Renders the card that invites the user to set up Get Notified. createViewHolder inflates a
 * buttons-and-image card and caches its views. bindViewHolder sets fixed artwork and text and
 * wires the click handlers through a controller looked up from the application context. The
 * positive button and the card itself start the controller's intent, and the negative button asks
 * the controller to turn the soft setup card off. A single ItemEnableStatus flag enables or
 * disables all three click targets and shows or hides the disabled mask.
 */
package com.velnenor.smartwear.getnotified.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;

/**
 * Handles the representation of the Soft Setup card item in the RecyclerView.
 */
public final class GetNotifiedSoftSetupCardItem extends FirstPageItem {

    /**
     * Its enabled flag is read only during bind.
     */
    private final ItemEnableStatus itemEnableStatus;

    /**
     * Constructs a soft setup card item.
     * @param itemEnableStatus
     *            the ItemEnableStatus instance of the item
     */
    public GetNotifiedSoftSetupCardItem(ItemEnableStatus itemEnableStatus) {
        // Uses the soft setup card id, distinct from the regular Get Notified card's id.
        super(R.id.gn_card_id_soft_setup);
        this.itemEnableStatus = itemEnableStatus;
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // A ClassCastException here, whether from the holder or the controller cast, ends the bind
        // silently. Both casts come before any view is set.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Looked up again on each bind; the three click listeners below capture this instance.
            final GetNotifiedController getNotifiedController = (GetNotifiedController)
                    context.getApplicationContext().getSystemService("swap_feature_get_notified");

            viewHolder.backgroundView.setBackgroundColor(
                    context.getResources().getColor(R.color.getNotifiedColor));
            viewHolder.image.setImageResource(R.drawable.img_noti_card_l_get_notified);
            viewHolder.imageBase.setImageResource(R.drawable.img_noti_card_wood_pattern_horizontal);
            viewHolder.headerText.setText(R.string.gn_soft_setup_card_header);
            // The message resource is formatted with the app name as its argument.
            viewHolder.bodyText.setText(
                    context.getString(R.string.gn_soft_setup_card_message_txt,
                            context.getString(R.string.app_name)));
            viewHolder.positiveButton.setText(R.string.uc_soft_setup_card_positive_button);
            viewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The controller's intent is read when the button is clicked, not when the
                    // card is bound.
                    Intent intent = getNotifiedController.intent;
                    context.startActivity(intent);
                }
            });
            viewHolder.negativeButton.setText(R.string.uc_soft_setup_card_negative_button);
            viewHolder.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card is not removed here; this only asks the controller to turn the soft
                    // setup card off.
                    getNotifiedController.enableSoftSetupCard(false);
                }
            });

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same as clicking on the positive button.
                    Intent intent = getNotifiedController.intent;
                    context.startActivity(intent);
                }
            });

            // All three click targets follow the one enabled flag, and the mask is shown exactly
            // when that flag is false.
            viewHolder.positiveButton.setEnabled(itemEnableStatus.enabled);
            viewHolder.negativeButton.setEnabled(itemEnableStatus.enabled);
            viewHolder.cardView.setEnabled(itemEnableStatus.enabled);
            if (itemEnableStatus.enabled) {
                viewHolder.disabledMask.setVisibility(View.GONE);
            } else {
                viewHolder.disabledMask.setVisibility(View.VISIBLE);
            }
        } catch (ClassCastException e) {
            // Can't bind views if layout and view holder doesn't
            // match
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates without attaching, since RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.buttons_image_card,
                parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.backgroundView =
                view.findViewById(R.id.ui_buttons_image_card_background_view);
        viewHolder.image = (ImageView) view.findViewById(R.id.ui_buttons_image_card_image);
        viewHolder.imageBase = (ImageView) view.findViewById(R.id.ui_buttons_image_card_image_base);
        viewHolder.headerText = (TextView) view.findViewById(R.id.ui_buttons_image_card_header);
        viewHolder.bodyText = (TextView) view.findViewById(R.id.ui_buttons_image_card_text);
        viewHolder.positiveButton = (Button) view.findViewById(
                R.id.ui_buttons_image_card_positive_button);
        viewHolder.negativeButton = (Button) view.findViewById(
                R.id.ui_buttons_image_card_negative_button);
        viewHolder.cardView = view.findViewById(R.id.card_view);
        viewHolder.disabledMask = view.findViewById(R.id.uc_disabled_view_mask);

        view.setTag("SoftSetupCard");
        return viewHolder;
    }

    /**
     * Caches the card's child views; createViewHolder sets each field right after construction.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {

        public View backgroundView;
        public ImageView image;
        public ImageView imageBase;
        public TextView headerText;
        public TextView bodyText;
        public Button positiveButton;
        public Button negativeButton;
        public View cardView;
        public View disabledMask;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
