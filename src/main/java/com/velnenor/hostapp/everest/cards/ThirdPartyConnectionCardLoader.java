package com.velnenor.hostapp.everest.cards;

import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionController.ThirdPartyConnectionChangeListener;
import com.velnenor.hostapp.everest.thirdparty.ThirdPartyConnectionControllerChange;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

/**
 * Logic regarding third party connection card.
 */
public final class ThirdPartyConnectionCardLoader extends FirstPageItemLoader {

    /**
     * The payload is ignored. Every change triggers a reload, and loadInBackground then asks the
     * controller again.
     */
    private final ThirdPartyConnectionChangeListener listener =
            new ThirdPartyConnectionChangeListener() {
        @Override
        public final void onChange(ThirdPartyConnectionControllerChange change) {
            // Change observed, notify content has changed.
            onContentChanged();
        }
    };

    /**
     * The controller of the third party connection feature.
     */
    private ThirdPartyConnectionController controller;

    /**
     * @param controller the controller which decides when the card should be shown.
     */
    public ThirdPartyConnectionCardLoader(ThirdPartyConnectionController controller) {
        this.controller = controller;
    }

    @Override
    protected final void onStartLoading() {
        // The same listener instance must be passed to unregisterListener in onReset.
        controller.registerListener(listener);
    }

    @Override
    protected final void onReset() {
        controller.unregisterListener(listener);
    }

    @Override
    protected final FirstPageItem loadInBackground() {
        // Visibility of the card depends on whether feature is enabled or not.
        boolean doShowCard = controller.isEnabled();
        // A new item is built on each load. The countdown text is computed from the controller
        // when the card is bound.
        return !doShowCard ? null : new ThirdPartyConnectionCardItem(controller);
    }

}
