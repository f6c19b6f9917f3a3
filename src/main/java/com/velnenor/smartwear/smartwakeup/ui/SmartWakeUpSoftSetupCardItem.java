/*
 * Builds and fills a RecyclerView card that offers the Smart Wake Up soft setup. createViewHolder
 * inflates the shared buttons card layout and caches its child views in the nested ViewHolder;
 * bindViewHolder then fills in the texts and images and wires the clicks. The card body and the
 * positive button both start the controller's intent, and the negative button asks the controller
 * to dismiss the soft setup. The enabled flag given at construction turns all three click targets
 * on or off and shows or hides a mask view.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * A custom item for the first page view containing a {@link ButtonsCardView}.
 * <p>
 *     A click on the view body leads the user to the Smart Wake Up activity.
 */
public final class SmartWakeUpSoftSetupCardItem extends FirstPageItem {

    /**
     * Fixed for the item's lifetime, so changing the enabled look needs a new item instance.
     */
    private final boolean enabled;

    public SmartWakeUpSoftSetupCardItem(final boolean enabled) {
        super(R.id.smart_wake_up_card_id_soft_setup);
        this.enabled = enabled;
    }

    @Override
    public void bindViewHolder(@NonNull final Context context,
                               @NonNull final RecyclerView.ViewHolder viewHolder) {
        final Context appContext = context.getApplicationContext();
        // The controller is looked up by service name on every bind, and the cast assumes that
        // name resolves to a SmartWakeUpController; it is dereferenced only inside the click
        // listeners.
        final SmartWakeUpController controller = (SmartWakeUpController) appContext
                .getSystemService("swap_feature_smart_wakeup");
        // The cast only works for holders made by createViewHolder below; a holder from another
        // item type throws ClassCastException.
        ViewHolder buttonsCardViewHolder = (ViewHolder) viewHolder;

        buttonsCardViewHolder.backgroundView.
                setBackgroundColor(context.getResources().getColor(R.color.smart_wake_up_card_color));
        buttonsCardViewHolder.headerImage.
                setImageResource(R.drawable.img_card_large_smart_wake_up);
        buttonsCardViewHolder.headerText
                .setText(R.string.smart_wake_up_soft_setup_card_header);
        // The app name is passed as a format argument into the message string.
        buttonsCardViewHolder.bodyText
                .setText(context.getString(R.string.smart_wake_up_soft_setup_card_message_txt,
                        context.getString(R.string.app_name)));

        buttonsCardViewHolder.positiveButton
                .setText(R.string.uc_soft_setup_card_positive_button);
        buttonsCardViewHolder.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the context passed to this bind call, which the listener keeps for as long
                // as it stays attached.
                context.startActivity(controller.intent);
            }
        });
        buttonsCardViewHolder.negativeButton
                .setText(R.string.uc_soft_setup_card_negative_button);
        buttonsCardViewHolder.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                controller.dismissSoftSetup();
            }
        });

        buttonsCardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                context.startActivity(controller.intent);
            }
        });

        // The enabled state is set on every bind, so a reused holder never carries over the state
        // from its previous binding.
        buttonsCardViewHolder.positiveButton.setEnabled(enabled);
        buttonsCardViewHolder.negativeButton.setEnabled(enabled);
        buttonsCardViewHolder.cardView.setEnabled(enabled);

        // Both branches set the visibility explicitly, because a recycled holder may still show
        // the mask from an earlier bind.
        if (enabled) {
            buttonsCardViewHolder.disabledMask.setVisibility(View.GONE);
        } else {
            buttonsCardViewHolder.disabledMask.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.buttons_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.backgroundView = (View) view.findViewById(R.id.ui_buttons_card_background_view);
        viewHolder.headerImage = (ImageView) view.findViewById(R.id.ui_buttons_card_header_image);
        viewHolder.headerText = (TextView) view.findViewById(R.id.ui_buttons_card_header);
        viewHolder.bodyText = (TextView) view.findViewById(R.id.ui_buttons_card_text);
        viewHolder.positiveButton = (Button) view.findViewById(R.id.ui_buttons_card_positive_button);
        viewHolder.negativeButton = (Button) view.findViewById(R.id.ui_buttons_card_negative_button);

        viewHolder.cardView = (View) view.findViewById(R.id.card_view);
        viewHolder.disabledMask = (View) view.findViewById(R.id.uc_disabled_view_mask);

        view.setTag("SmartWakeUpSoftSetupCardItem");

        return viewHolder;
    }

    /**
     * Holds the child views found once per inflated layout so bindViewHolder needs no lookups. The
     * fields are filled by createViewHolder, not the constructor, so a holder built any other way
     * has null fields.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        public View backgroundView;
        public ImageView headerImage;
        public TextView headerText;
        public TextView bodyText;
        public Button positiveButton;
        public Button negativeButton;
        public View cardView;
        public View disabledMask;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
        }

    }

}
