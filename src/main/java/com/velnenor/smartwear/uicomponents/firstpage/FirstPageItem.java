/*
 * Base class for list entries: a view type fixed at construction, a bindViewHolder step and,
 * through ViewHolderFactory, holder creation.
 */
package com.velnenor.smartwear.uicomponents.firstpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class FirstPageItem implements ViewHolderFactory {
    private final int viewType;

    public FirstPageItem(int viewType) {
        this.viewType = viewType;
    }

    public int getItemViewType() {
        return this.viewType;
    }

    public abstract void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder);
}
