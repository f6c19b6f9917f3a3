/*
 * Background loader that yields the LifeLog soft setup card, or null, as decided by the inherited
 * controller.
 */
package com.velnenor.smartwear.lifelog.ui;

import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * A loader for a {@link LifeLogSoftSetupCardItem}: the card is shown only while the soft setup
 * card is enabled, in place of the small card of {@link LifeLogSmallCardLoader}.
 */
public final class LifeLogSoftSetupCardLoader extends LifeLogCardLoader {

    @Override
    protected FirstPageItem loadInBackground() {
        FirstPageItem item = null;
        // Checked on each load, so a disabled card gives null.
        if (controller.isSoftSetupCardEnabled()) {
            item = new LifeLogSoftSetupCardItem();
        }
        return item;
    }
}
