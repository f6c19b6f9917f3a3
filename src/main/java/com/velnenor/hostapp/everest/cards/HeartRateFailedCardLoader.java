/*
 * Loads the heart-rate-failed card for the first page, yielding either the card or null depending
 * on a suppression flag tied to the heart-rate controller's status. onStartLoading looks up the
 * controller, seeds the flag from its status and registers a listener; onReset unregisters that
 * listener. The listener updates the flag and signals a content change only when the reported
 * value differs, which prompts the loader to load again.
 */
package com.velnenor.hostapp.everest.cards;

import com.velnenor.smartwear.sensordata.heartrate.HeartRateStatusListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItemLoader;

public final class HeartRateFailedCardLoader extends FirstPageItemLoader {

    /** True if the card should not be shown. By default suppress card until status received */
    boolean suppressed = true;

    private HeartrateController heartrateController;
    private final HeartRateStatusListener statusListener = new HeartRateStatusListener() {
        @Override
        public void onChange(Object changeValue) {
            // The change value is cast to Boolean and compared with the flag; an equal value
            // causes no reload.
            Boolean newState = (Boolean) changeValue;
            if (suppressed != newState) {
                suppressed = newState;
                onContentChanged();
            }
        }
    };

    @Override
    protected final void onStartLoading() {
        heartrateController = (HeartrateController) loader.getContext().getApplicationContext()
                                                         .getSystemService(
                                                                 "swap_feature_sensor_heartrate");
        // The flag is set straight from the status, so a status of true suppresses the card.
        suppressed = heartrateController.statusOk;
        heartrateController.registerStatusListener(statusListener);
    }

    @Override
    protected final void onReset() {
        heartrateController.unregisterStatusListener(statusListener);
    }

    @Override
    protected final FirstPageItem loadInBackground() {
        return suppressed ? null : new HeartRateFailedCardItem();
    }
}
