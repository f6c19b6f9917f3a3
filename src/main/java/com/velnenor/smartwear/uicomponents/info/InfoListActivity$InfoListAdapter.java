/*
 * Binds a fixed copy of info list items to single-line text rows. It hands the toolbar title id to
 * each view holder, so that a tapped row can open its detail screen with the same title.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.smartwear.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

final class InfoListActivity$InfoListAdapter
        extends RecyclerView.Adapter<InfoListActivity$ViewHolder> {

    private final List<InfoListItem> items;
    private final int titleResId;

    public InfoListActivity$InfoListAdapter(final List<InfoListItem> items, final int titleResId) {
        // The list is copied, so later changes to the caller's list cannot change the count or
        // positions the RecyclerView relies on.
        this.items = new ArrayList<InfoListItem>(items);
        this.titleResId = titleResId;
    }

    @Override
    public InfoListActivity$ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                           final int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uc_single_row_text_list_entry, parent, false);
        InfoListActivity$ViewHolder viewHolder =
                new InfoListActivity$ViewHolder(v, titleResId);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InfoListActivity$ViewHolder holder,
                                 final int position) {
        InfoListItem item = items.get(position);
        // The holder keeps the bound item so its click handler knows which entry was tapped; a
        // recycled holder has it overwritten here.
        holder.item = item;
        holder.title.setText(item.title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
