/*
 * Shows About rows in a list. Each AboutItem puts its title in text1 and its summary, if it has
 * one, in text2. Only rows marked clickable are enabled and given their own listener. The list
 * reuses views, so every property is set again on each bind.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows the About rows as two-line list entries; only clickable rows take taps.
 */
final class AboutAdapter extends ArrayAdapter<AboutItem> {

    AboutAdapter(AboutFragment fragment, Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows that return false here get no selection highlight and no item clicks from the list.
        return getItem(position).clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        AboutItem item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        TextView summary = (TextView) view.findViewById(android.R.id.text2);
        summary.setText(item.summary);
        // A null summary hides the second line, so a title-only row takes up a single line.
        summary.setVisibility(item.summary != null ? View.VISIBLE : View.GONE);
        // This is set on every bind, null included, so a reused view never keeps the listener of
        // the row it showed before.
        view.setOnClickListener(item.clickable ? item.clickListener : null);
        view.setClickable(item.clickable);
        return view;
    }
}
