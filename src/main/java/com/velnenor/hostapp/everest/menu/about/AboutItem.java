/*
 * Plain holder for one About row, filled in by whoever creates it and read by AboutAdapter when it
 * binds a view.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.view.View;

/**
 * One row of the About list: a title, an optional value below it and what a tap does.
 */
final class AboutItem {

    final String title;
    final String summary;
    final boolean clickable;
    /**
     * Not final, because it is set after construction; AboutAdapter attaches it only when
     * clickable is true.
     */
    View.OnClickListener clickListener;

    AboutItem(String title, String summary, boolean clickable) {
        this.title = title;
        this.summary = summary;
        this.clickable = clickable;
    }

    /**
     * A title-only row with no summary line, and it is clickable.
     */
    AboutItem(String title) {
        this(title, null, true);
    }
}
