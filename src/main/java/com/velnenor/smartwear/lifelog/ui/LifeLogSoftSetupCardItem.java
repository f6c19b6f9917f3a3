/*
 * First page card that fills the shared soft setup view holder with the LifeLog colour, image and
 * text, and wires its buttons to the LifeLog controller. The card click and the positive button
 * share one listener that starts the controller's soft setup intent, and the negative button turns
 * the card off.
 */
package com.velnenor.smartwear.lifelog.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.lifelog.R;
import com.velnenor.smartwear.uicomponents.softsetup.SoftSetupCardItem;
import com.velnenor.smartwear.uicomponents.softsetup.SoftSetupCardItem$ViewHolder;

/**
 * The LifeLog soft setup card: leads to the LifeLog soft setup, or turns the card off. It needs
 * no band, so it is always enabled.
 */
final class LifeLogSoftSetupCardItem extends SoftSetupCardItem {

    LifeLogSoftSetupCardItem() {
        // The tag passed to the base class is this class's simple name.
        super(R.id.ll_card_id_soft_setup, LifeLogSoftSetupCardItem.class.getSimpleName(), true);
    }

    @Override
    public final void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // The controller is looked up by name through the application context's system services
        // and cast. The holder must be a SoftSetupCardItem$ViewHolder, or the cast throws.
        final LifeLogController controller = (LifeLogController) context.getApplicationContext()
                .getSystemService("swap_feature_lifelog");
        SoftSetupCardItem$ViewHolder mHolder = (SoftSetupCardItem$ViewHolder) holder;

        mHolder.backgroundView.setBackgroundColor(context.getResources().getColor(R.color.lifelog_card_color));
        mHolder.headerImage.setImageResource(R.drawable.img_card_large_lifelog);
        mHolder.headerText.setText(R.string.ll_card_title);
        // The app name is inserted into the sign up message.
        mHolder.bodyText.setText(context.getString(R.string.ll_card_sign_up_message_txt,
                context.getString(R.string.app_name)));
        View.OnClickListener setUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(controller.getSoftSetupIntent());
            }
        };
        mHolder.positiveButton.setText(R.string.uc_soft_setup_card_positive_button);
        mHolder.positiveButton.setOnClickListener(setUp);
        mHolder.negativeButton.setText(R.string.uc_soft_setup_card_negative_button);
        mHolder.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the card is disabled, the soft setup card loader returns no item for it.
                controller.enableSoftSetupCard(false);
            }
        });
        mHolder.cardView.setOnClickListener(setUp);
    }
}
