/*
 * Card that offers an available firmware update. Tapping its button asks the controller for a
 * battery check and shows the spinner. The result arrives through FotaBatteryCheck, which hides
 * the spinner, then either starts the next pending update or shows a low-battery dialog for the
 * device or the phone, and finally allows taps again.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.view.View;

import com.velnenor.smartwear.fota.FotaBatteryStatus;
import com.velnenor.smartwear.fota.OnFotaBatteryCheckListener;
import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.fota.controller.FotaController;

import java.lang.ref.WeakReference;

public class FotaAvailableCard extends FotaButtonCard {

    private static final Class cardClass = FotaAvailableCard.class;

    FotaController controller;
    private FotaBatteryCheck batteryCheck;
    /**
     * Guards against repeated taps: while a battery check is pending, further clicks are ignored
     * until onChange clears the flag.
     */
    boolean requested = false;

    public FotaAvailableCard(Context context, FotaController controller) {
        super(
                R.drawable.ic_card_fota_download,
                R.string.fu_available_card_title,
                context.getString(R.string.fu_available_card_msg, context.getString(R.string.app_name)),
                R.string.fu_available_card_button,
                R.id.fu_card_id_fota_available
        );
        this.controller = controller;
        this.batteryCheck = new FotaBatteryCheck(this);
    }

    @Override
    public void onClick(View v) {
        // A click arrives only after bindViewHolder has registered this card as listener, so
        // viewHolder is already set here.
        if (!requested && controller.isFotaControllerReady()) {
            requested = true;
            controller.requestBatteryCheck(batteryCheck);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the card through a WeakReference, so a pending check does not keep a discarded card
     * reachable; if the card has been collected, the result is dropped.
     */
    static final class FotaBatteryCheck implements OnFotaBatteryCheckListener {

        private WeakReference cardRef;

        public FotaBatteryCheck(FotaAvailableCard availableCard) {
            cardRef = new WeakReference<>(availableCard);
        }

        @Override
        public final void onChange(FotaBatteryStatus batteryStatus) {
            FotaAvailableCard availableCard = (FotaAvailableCard) cardRef.get();
            if (availableCard != null) {
                availableCard.viewHolder.progressBar.setVisibility(View.GONE);
                Context context = availableCard.context;
                if (FotaBatteryStatus.OK.equals(batteryStatus)) {
                    availableCard.controller.executeNextPendingFotaUpdate();
                } else if (FotaBatteryStatus.DEVICE_TOO_LOW.equals(batteryStatus)) {
                    availableCard.controller.showLogAccessoryBatteryDialog(context);
                } else if (FotaBatteryStatus.PHONE_TOO_LOW.equals(batteryStatus)) {
                    availableCard.controller.showLowPhoneBatteryDialog(context);
                } else if (FotaBatteryStatus.UNKNOWN.equals(batteryStatus)) {
                }

                // Cleared for every status, including UNKNOWN, so the user can tap again after any
                // outcome.
                availableCard.requested = false;
            }
        }
    }
}
