/*
 * Progress card for the verifying phase; it passes -1 as progress, which the base card shows as an
 * indeterminate bar, while current and total still fill the status text.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;

import com.velnenor.smartwear.fota.R;

public final class FotaVerifyingCard extends FotaProgressCard {

    public FotaVerifyingCard(Context context, int current, int total) {
        super(R.drawable.ic_card_fota_downloading,
                context.getString(R.string.fu_progress_card_title,
                        context.getString(R.string.app_name)),
                context.getString(R.string.fu_keep_in_range,
                        context.getString(R.string.app_name)),
                R.string.fu_progress_card_status_verifying, -1, current, total);
    }

}
