/*
 * A row of the application selection list that adds the package name, its icon and the mutable
 * selected flag to a heading-style ListItem, always with view type 1.
 */
package com.velnenor.smartwear.notification;

import android.graphics.drawable.Drawable;

/**
 * An application row of the selection list; selected tells whether its notifications go to the
 * band.
 */
public class ApplicationListItem extends ListItem {
    public final String packageName;
    public final Drawable icon;
    /**
     * Not final: it starts from the saved selection and can be changed on this row.
     */
    public boolean selected;

    public ApplicationListItem(String title, String packageName, Drawable icon, boolean selected) {
        // View type 1 marks an application row, as opposed to a heading with view type 0.
        super(1, title);
        this.packageName = packageName;
        this.icon = icon;
        this.selected = selected;
    }
}
