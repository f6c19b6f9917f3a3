/*
 * Builds the Get Moving first-page card with a fixed image, a title, a caller-supplied header and
 * status line, and the intent to open when the card is clicked.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.velnenor.smartwear.getmoving.R;
import com.velnenor.smartwear.uicomponents.firstpage.SimpleCardItem;

final class GetMovingCardItem extends SimpleCardItem {
    public GetMovingCardItem(Context context, boolean enabled,
            String header, String statusText, Intent clickIntent) {
        super(R.drawable.img_card_small_get_moving,
                context.getString(R.string.gm_setting_title), header, statusText,
                clickIntent, enabled, ImageView.ScaleType.CENTER_CROP,
                R.id.gm_card_id_active);

    }
}
