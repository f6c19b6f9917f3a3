/*
 * Progress card for the transfer phase, with title and keep-in-range hint built from the app name;
 * the caller's progress is passed through, so values 0 to 99 give a determinate bar.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;

import com.velnenor.smartwear.fota.R;

public final class FotaTransferringCard extends FotaProgressCard {

    public FotaTransferringCard(Context context, int progress, int current, int total) {
        super(R.drawable.ic_card_fota_downloading,
                context.getString(R.string.fu_progress_card_title,
                        context.getString(R.string.app_name)),
                context.getString(R.string.fu_keep_in_range,
                        context.getString(R.string.app_name)),
                R.string.fu_progress_card_status_updating, progress, current, total);
    }

}
