/*
 * Builds and fills a first-page card that promotes the lifelog service. createViewHolder inflates
 * the small buttons layout and caches its child views in a ViewHolder, which bindViewHolder later
 * fills. The text and the button wiring depend on two inputs: the lifeLogKnown flag fixed at
 * construction, and whether the installed lifelog app is outdated, which is checked on every bind
 * through the controller fetched as a system service. A known service gets a single open button;
 * otherwise the card shows a details button that launches the controller's soft setup intent and a
 * get button that starts lifelog.
 */
package com.velnenor.smartwear.lifelog.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogUtils;
import com.velnenor.smartwear.lifelog.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * A small first page card that shows the user to sign up for lifelog.
 * It also shows details about the service.
 */
public final class LifeLogCardItem extends FirstPageItem {

    /**
     * Set at construction and never changed; on each bind it selects between the open-only layout
     * and the details-plus-get layout.
     */
    private final boolean lifeLogKnown;

    /**
     * Creates an instance of the sign up card. The card is configurable
     * so that if the lifelog service is already known, a
     * different layout is shown.
     *
     * @param lifeLogKnown True if the lifelog service is already known,
     *                     false otherwise.
     */
    public LifeLogCardItem(boolean lifeLogKnown) {
        super(R.id.ll_card_id_lifelog);
        this.lifeLogKnown = lifeLogKnown;
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // Fetched on each bind from the application context under the service name
        // "swap_feature_lifelog"; the controller's own context is what the outdated check below
        // uses.
        LifeLogController controller = (LifeLogController) context.getApplicationContext()
                .getSystemService("swap_feature_lifelog");
        // Computed once per bind and used for the title and, when the service is not known, for
        // the message.
        boolean outdated = LifeLogUtils.isInstalledAndOutdated(controller.context);
        // A holder not created by createViewHolder fails the cast below, and the bind ends in the
        // catch with the card left untouched.
        try {
            ViewHolder buttons = (ViewHolder) holder;
            buttons.sideImage.setImageResource(R.drawable.img_card_small_lifelog);
            // The update title wins whenever the installed app is outdated, even when lifeLogKnown
            // is true.
            if (outdated) {
                buttons.titleText.setText(R.string.ll_card_title_update);
            } else {
                buttons.titleText.setText(R.string.ll_card_title);
            }
            // Known service: the message ignores the outdated state, and both the positive button
            // and the whole card area start lifelog.
            if (lifeLogKnown) {
                buttons.messageText.setText(
                        context.getString(
                                R.string.ll_card_message_txt,
                                context.getString(R.string.app_name)
                        ));
                // One listener instance is shared by the positive button and the touchable area.
                View.OnClickListener whatsNewPressed = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LifeLogUtils.startLifeLog(context);
                    }
                };

                buttons.positiveButton.setText(R.string.ll_card_open_button);
                buttons.positiveButton.setOnClickListener(whatsNewPressed);
                // Hidden here and made visible again in the other branch, because a recycled
                // holder may still carry the state of an earlier bind in the other mode.
                buttons.negativeButton.setVisibility(View.GONE);
                buttons.touchableArea.setOnClickListener(whatsNewPressed);

            } else {
                // Unknown service: an outdated install asks the user to update, otherwise to sign
                // up; both messages take the app name as their format argument.
                if (outdated) {
                    buttons.messageText.setText(
                            context.getString(
                                    R.string.ll_card_message_update_txt,
                                    context.getString(R.string.app_name)
                            ));
                } else {
                    buttons.messageText.setText(
                            context.getString(
                                    R.string.ll_card_sign_up_message_txt,
                                    context.getString(R.string.app_name)
                            ));
                }
                // Read once at bind time and captured as final, so each click reuses the same
                // intent instance.
                final Intent softSetupIntent = controller.getSoftSetupIntent();

                View.OnClickListener detailsPressed = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(softSetupIntent);
                    }
                };

                // In this mode the positive button opens the soft setup details, while the
                // negative button, labelled get, starts lifelog.
                buttons.positiveButton.setText(R.string.ll_card_details_button);
                buttons.positiveButton.setOnClickListener(detailsPressed);
                buttons.negativeButton.setVisibility(View.VISIBLE);
                buttons.negativeButton.setText(R.string.ll_card_get_button);
                buttons.negativeButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LifeLogUtils.startLifeLog(context);
                            }
                        });
                // Tapping anywhere on the card behaves like the details button, not the get
                // button.
                buttons.touchableArea.setOnClickListener(detailsPressed);
            }
        } catch (ClassCastException e) {
            // Binding is skipped for a holder of any other type.
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final ViewGroup root) {
        // Inflated with attachToRoot false so the RecyclerView can attach the view itself.
        View cardView = LayoutInflater.from(root.getContext()).inflate(R.layout.small_buttons_card, root, false);
        ViewHolder holder = new ViewHolder(cardView);
        holder.sideImage = (ImageView) cardView.findViewById(R.id.ui_small_buttons_side_image);
        holder.titleText = (TextView) cardView.findViewById(R.id.ui_small_buttons_card_title);
        holder.messageText = (TextView) cardView.findViewById(R.id.ui_small_buttons_card_text);
        holder.positiveButton =
                (Button) cardView.findViewById(R.id.ui_small_buttons_card_positive_button);
        holder.negativeButton =
                (Button) cardView.findViewById(R.id.ui_small_buttons_card_negative_button);
        holder.touchableArea = cardView.findViewById(R.id.ui_card_touchable_area);
        cardView.setTag("LifeLogCard");
        return holder;
    }

    /**
     * Holds the views found once in createViewHolder so bindViewHolder can fill them without
     * repeated lookups.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView sideImage;
        public TextView titleText;
        public TextView messageText;
        public Button positiveButton;
        public Button negativeButton;
        public View touchableArea;

        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
