/*
 * Button card shown after an update completes; its OK button hands dismissal to the loader through
 * FotaCompleteCardDismisser.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.view.View;

import com.velnenor.smartwear.fota.R;

public final class FotaCompleteCard extends FotaButtonCard {

    private final FotaCompleteCardDismisser dismisser;

    public FotaCompleteCard(Context context, FotaCompleteCardDismisser dismisser) {
        super(
                R.drawable.ic_card_fota_downloaded,
                R.string.fu_completed_card_title,
                context.getString(R.string.fu_completed_card_msg, context.getString(R.string.app_name)),
                android.R.string.ok,
                R.id.fu_card_id_fota_complete
        );
        this.dismisser = dismisser;
    }

    @Override
    public final void onClick(View v) {
        dismisser.dismissCard();
    }

}
