/*
 * A list row that listens for clicks on its header view and opens the bound item. Type 1 items
 * open their content string as a URL in a Custom Tab, tinted with the primary dark color. Other
 * items open the HTML detail screen, using the list's title id.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

final class InfoListActivity$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView title;
    private final View settingsHeader;
    private final int detailTitleRes;
    public InfoListActivity$ViewHolder(final View view, final int detailTitleRes) {
        super(view);
        title = (TextView) view.findViewById(android.R.id.title);
        settingsHeader = view.findViewById(R.id.header_setting);
        // The listener is set once, at creation; onClick reads the current item, so a recycled row
        // needs no new listener.
        settingsHeader.setOnClickListener(this);
        item = null;
        this.detailTitleRes = detailTitleRes;
    }

    InfoListItem item;

    @Override
    public void onClick(final View v) {
        // item stays null until the first bind, and a click before that does nothing.
        if (item != null) {
            final Context context = v.getContext();

            // Type 1 opens the content string as a web page, others show it in a detail view.
            if (item.type == 1) {
                // The view's context is cast to Activity, so rows must be inflated within an
                // activity.
                CustomChromeTabUtil.openUrlInCustomTab((Activity) context,
                        context.getString(item.contentResId),
                        context.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                InfoDetailActivity.startInfoDetailActivity(context,
                        item.contentResId,
                        detailTitleRes);
            }
        }
    }
}
