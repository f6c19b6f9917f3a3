/*
 * Provides a soft-setup card for the Get Moving feature. When bound, it fills the shared card view
 * holder with its color, image and text, and attaches click listeners to the buttons and card
 * body. Each listener is built with this item and the Get Moving controller, and the positive and
 * card listeners also get the context. When the item is disabled, the controls are turned off and
 * a mask covers the card.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.hostapp.feature.Feature;
import com.velnenor.smartwear.uicomponents.softsetup.SoftSetupCardItem;
import com.velnenor.smartwear.uicomponents.softsetup.SoftSetupCardItem$ViewHolder;

class GetMovingSoftSetupCardItem extends SoftSetupCardItem {

    private static final Class cardClass = GetMovingSoftSetupCardItem.class;

    /**
     * Creates a Get Moving setup card item.
     *
     * @param enabled <code>true</code> if this card item should be enabled, <code>false</code> otherwise.
     */
    public GetMovingSoftSetupCardItem(boolean enabled) {
        super(
                R.id.gm_card_id_soft_setup,
                cardClass.getSimpleName(),
                enabled
        );
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // The controller is looked up by feature key on every bind; the cast requires that key to
        // map to a GetMovingController.
        final GetMovingController controller = (GetMovingController) Feature.get("swap_feature_get_moving", context);

        // The holder must be the SoftSetupCardItem$ViewHolder type, or the cast throws
        // ClassCastException.
        SoftSetupCardItem$ViewHolder mHolder = (SoftSetupCardItem$ViewHolder) holder;

        mHolder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.gm_card_color));
        mHolder.headerImage.setImageResource(R.drawable.img_card_large_get_moving);
        mHolder.headerText.setText(R.string.gm_soft_setup_card_header);
        // The app name is filled into the message's format string.
        mHolder.bodyText.setText(
                context.getString(R.string.gm_soft_setup_card_message_txt,
                    context.getString(R.string.app_name)));
        mHolder.positiveButton.setText(R.string.uc_soft_setup_card_positive_button);
        mHolder.positiveButton.setOnClickListener(new GetMovingSoftSetupCardItem$PositiveButtonClickListener(this, context, controller));
        mHolder.negativeButton.setText(R.string.uc_soft_setup_card_negative_button);
        mHolder.negativeButton.setOnClickListener(new GetMovingSoftSetupCardItem$NegativeButtonClickListener(this, controller));
        mHolder.cardView.setOnClickListener(new GetMovingSoftSetupCardItem$CardClickListener(this, context, controller));

        // Listeners stay attached even when disabled; only the views' enabled state blocks the
        // clicks.
        mHolder.positiveButton.setEnabled(enabled);
        mHolder.negativeButton.setEnabled(enabled);
        mHolder.cardView.setEnabled(enabled);

        // Both branches set the visibility because holders are recycled, and a mask left visible
        // by an earlier disabled card must be hidden again.
        if(enabled) {
            mHolder.disabledViewMask.setVisibility(View.GONE);
        } else {
            mHolder.disabledViewMask.setVisibility(View.VISIBLE);
        }
    }
}
