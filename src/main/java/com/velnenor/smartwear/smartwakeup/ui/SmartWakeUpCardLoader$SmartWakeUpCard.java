/*
 * Card item for the smart wake-up first-page entry: a fixed image, title string and card id,
 * centre-cropped, with the caller's enabled flag, day text, interval text and launch intent passed
 * to SimpleCardItem.
 */
package com.velnenor.smartwear.smartwakeup.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.velnenor.smartwear.smartwakeup.R;
import com.velnenor.smartwear.uicomponents.firstpage.SimpleCardItem;

final class SmartWakeUpCardLoader$SmartWakeUpCard extends SimpleCardItem
{
  public SmartWakeUpCardLoader$SmartWakeUpCard(Context context, boolean enabled, String dayString, String alarmInterval, Intent intent)
  {
    super(R.drawable.img_card_small_smart_wake_up, context.getString(R.string.smart_wake_up_setting_title), dayString, alarmInterval, intent, enabled, ImageView.ScaleType.CENTER_CROP, R.id.smart_wake_up_card_id_scheduled_alarm);
  }
}
