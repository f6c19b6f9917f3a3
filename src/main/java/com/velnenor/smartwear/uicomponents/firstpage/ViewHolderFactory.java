package com.velnenor.smartwear.uicomponents.firstpage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Builds the view holder that fits one item view type.
 */
public interface ViewHolderFactory {

    /**
     * Called to instantiate a new {@link RecyclerView.ViewHolder}.
     * The method might be called when creating new adapters or just new rows,
     * depending on the implementation of the consuming RecyclerView.
     *
     * @param parent The parent RecyclerView.
     * @return A new view holder instance.
     */
    RecyclerView.ViewHolder createViewHolder(final ViewGroup parent);

}
