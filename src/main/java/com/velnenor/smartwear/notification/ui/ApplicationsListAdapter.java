/*
 * Feeds a ListView with category headers and application rows, each a ListItem whose viewType
 * selects one of two layouts. setAppsList replaces the backing list and triggers a redraw, and
 * getView then inflates or reuses a row and fills it. Only rows with viewType 1 are enabled, and
 * only those are cast to ApplicationListItem to bind the title, checkbox and icon, so headers
 * cannot be clicked.
 */
package com.velnenor.smartwear.notification.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.notification.ApplicationListItem;
import com.velnenor.smartwear.notification.ListItem;
import com.velnenor.smartwear.notification.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ApplicationsList adapter.
 */
public final class ApplicationsListAdapter extends BaseAdapter {

    /**
     * Raw list that the hosting fragment also reads directly; the casts in this class assume every
     * element is a ListItem.
     */
    List items = new ArrayList();
    private LayoutInflater layoutInflater;

    public ApplicationsListAdapter(Context context) {
        layoutInflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the data for the adapter and notify the changes.
     *
     * @param apps The list of applications to be displayed.
     */
    public final void setAppsList(final List apps) {

        // A null list is ignored and the previous rows stay on screen, so clearing needs an empty
        // list.
        if (apps != null) {
            this.items = apps;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemViewType(final int position) {
        return ((ListItem)items.get(position)).viewType;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the number of distinct viewType values so ListView keeps separate recycle
        // pools and only hands back a convertView inflated for the same type.
        return 2;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final ListItem getItem(final int position) {
        return (ListItem)items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(final int position) {
        // Type 1 marks an application row; any other type, such as a header, is disabled.
        return getItemViewType(position) == 1 ? true : false;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            if (isEnabled(position)) {
                v = layoutInflater.inflate(R.layout.application_list_item, parent, false);
            } else {
                v = layoutInflater.inflate(R.layout.application_list_category, parent, false);
            }
        }

        TextView textView;
        if (isEnabled(position)) {
            ApplicationListItem item = (ApplicationListItem)items.get(position);

            textView = (TextView)v.findViewById(R.id.n_applications_item_text);
            textView.setText(item.title);

            CheckBox checkBox = (CheckBox)v.findViewById(R.id.n_applications_item_checkbox);
            checkBox.setChecked(item.selected);

            ImageView imageView = (ImageView)v.findViewById(R.id.n_applications_item_icon);
            imageView.setImageDrawable(item.icon);
        } else {
            textView = (TextView)v.findViewById(R.id.n_category_title);
        }

        textView.setText(((ListItem)items.get(position)).title);

        return v;
    }
}
