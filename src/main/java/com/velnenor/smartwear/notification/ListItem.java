/*
 * A plain row holding a fixed view type and title; the view type tells the list which layout a row
 * needs.
 */
package com.velnenor.smartwear.notification;

/**
 * A row of the application selection list: a category heading (view type 0) or an application
 * (view type 1, an ApplicationListItem).
 */
public class ListItem {
    public final int viewType;
    public final String title;

    public ListItem(int viewType, String title) {
        this.viewType = viewType;
        this.title = title;
    }
}
