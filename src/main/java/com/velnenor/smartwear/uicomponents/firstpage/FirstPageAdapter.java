package com.velnenor.smartwear.uicomponents.firstpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapts a list of FirstPageItems for a RecyclerView. Each item creates and binds its own view
 * holder. An item's view type serves three purposes: it is the RecyclerView view type, the key
 * that finds its factory in viewFactories, and its stable id. So every item in one list must have
 * a distinct view type.
 */
public final class FirstPageAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<FirstPageItem> items = new ArrayList<FirstPageItem>();
    private SparseArray viewFactories;

    public FirstPageAdapter(Context context) {
        this.viewFactories = new SparseArray();
        this.setHasStableIds(true);
        this.context = context;
    }

    public void setItems(List<FirstPageItem> list) {
        // Works on a copy with nulls stripped, so the caller's list is not changed and null
        // entries are dropped silently.
        List<FirstPageItem> items = new ArrayList<FirstPageItem>(list);
        removeNullItems(items);
        SparseArray viewFactories = new SparseArray();
        Iterator iter = items.iterator();

        while(iter.hasNext()) {
            FirstPageItem item = (FirstPageItem)iter.next();
            int itemViewType = item.getItemViewType();
            FirstPageItem existingItem = (FirstPageItem)viewFactories.get(itemViewType);
            if(existingItem != null) {
                // A duplicate view type throws before any field is assigned, so a rejected list
                // leaves the previous items and factories in place.
                throw new IllegalArgumentException("Item view type is not unique: " + item);
            }

            viewFactories.put(itemViewType, item);
        }

        this.viewFactories = viewFactories;
        this.items = items;
        // A full data-set change is reported, because any item may have been added, removed or
        // reordered.
        this.notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Finds the factory item registered in setItems under this view type.
        FirstPageItem item = (FirstPageItem)this.viewFactories.get(viewType);
        return item.createViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FirstPageItem item = this.items.get(position);
        item.bindViewHolder(this.context, viewHolder);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        FirstPageItem item = this.items.get(position);
        return item.getItemViewType();
    }

    @Override
    public final long getItemId(int position) {
        FirstPageItem item = this.items.get(position);
        // The stable id is the view type, which setItems guarantees is unique within the current
        // list.
        return(long)item.getItemViewType();
    }

    /**
     * Nulls are removed through the iterator, which avoids a ConcurrentModificationException
     * during the traversal.
     */
    private static void removeNullItems(List<FirstPageItem> list) {
        Iterator iter = list.iterator();

        while(iter.hasNext()) {
            FirstPageItem item = (FirstPageItem)iter.next();
            if(item == null) {
                iter.remove();
            }
        }

    }
}
