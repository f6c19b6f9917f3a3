package com.velnenor.smartwear.lifelog.ui;

import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * A loader for a {@link LifeLogCardItem} that will display a small
 * first page card for the lifelog service.
 * If the soft setup card is enabled, this loader
 * returns no card to display.
 */
public final class LifeLogSmallCardLoader extends LifeLogCardLoader {

    @Override
    protected FirstPageItem loadInBackground() {
        FirstPageItem item = null;
        // Returns null while the soft setup card is enabled, so no small card appears. controller
        // is set in onStartLoading.
        if (!controller.isSoftSetupCardEnabled()) {
            item = new LifeLogCardItem(controller.isLifeLogKnown());
        }
        return item;
    }
}
