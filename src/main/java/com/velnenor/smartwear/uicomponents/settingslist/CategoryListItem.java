/*
 * A plain holder for the title that is shown on a heading row.
 */
package com.velnenor.smartwear.uicomponents.settingslist;

/**
 * A category heading in a SettingsListActivity.
 */
public class CategoryListItem {
    final String title;

    public CategoryListItem(String title) {
        this.title = title;
    }
}
