/*
 * Progress card for the preparing-to-transfer step, built from the preparing title, keep-in-range
 * message and status text, passing on the update position and count it receives.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;

import com.velnenor.smartwear.fota.R;

public final class FotaPreparingCard extends FotaProgressCard {

    public FotaPreparingCard(Context context, int pendingUpdateIndex, int pendingUpdateCount){
        super(R.drawable.ic_card_fota_download,
                context.getString(R.string.fu_progress_card_title, context.getString(R.string.app_name)),
                context.getString(R.string.fu_keep_in_range, context.getString(R.string.app_name)),
                R.string.fu_progress_card_status_preparing,
                -1,
                pendingUpdateIndex, pendingUpdateCount);
    }

}
