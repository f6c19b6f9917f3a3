package com.velnenor.smartwear.uicomponents.firstpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velnenor.smartwear.uicomponents.R;

/**
 * Provides a header entry for the first-page list: an empty view that reserves as much height as
 * the activity's header_list layout. Its tag lets FirstPageActivity.refreshHeaders recognise it
 * when it is the top child. Binding does nothing, because the view has no content.
 */
final class FirstPageActivity$FirstPageHeaderItem extends FirstPageItem {

    final FirstPageActivity activity;

    public FirstPageActivity$FirstPageHeaderItem(FirstPageActivity activity1 ) {
        super(R.id.uc_card_id_first_page_header);
        activity = activity1;
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id.header_list);
        // Empty placeholder with the height of the header list
        View view = new View(parent.getContext());
        // The height is read with getMeasuredHeight, so header_list must already be measured. If
        // it is not, the placeholder gets a height of 0.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                linearLayout.getMeasuredHeight());
        view.setLayoutParams(layoutParams);
        // This tag must equal the string that FirstPageActivity.refreshHeaders compares against.
        view.setTag("FitnessHeaderItem");
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {};
        return viewHolder;
    }
}
