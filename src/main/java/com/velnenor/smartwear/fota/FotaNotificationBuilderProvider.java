/*
 * Bundles two notification builders with the pending intents, context and FOTA controller passed
 * in at construction. Both builders start from the same base, which opens the content intent when
 * tapped; only the result builder auto-cancels. The secondary intent is exposed as continueIntent.
 */
package com.velnenor.smartwear.fota;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.velnenor.smartwear.fota.controller.FotaController;

/**
 * Notification builders and intents for fota notifications.
 */
public final class FotaNotificationBuilderProvider {
    public final Notification.Builder progressBuilder;
    public final PendingIntent contentIntent;
    public final PendingIntent continueIntent;
    public final Notification.Builder resultBuilder;
    private final FotaController fotaController;
    public final Context context;

    public FotaNotificationBuilderProvider(Context context,
                                           FotaController fotaController,
                                           PendingIntent contentIntent,
                                           PendingIntent secondaryIntent) {
        this.context = context;
        this.fotaController = fotaController;
        this.contentIntent = contentIntent;
        this.continueIntent = secondaryIntent;

        // Two separate builders are made so that enabling auto-cancel on one leaves the progress
        // builder unchanged.
        progressBuilder = createBaseBuilder(context, contentIntent);
        resultBuilder = createBaseBuilder(context, contentIntent)
                .setAutoCancel(true);


    }


    public static Notification.Builder createBaseBuilder(Context context, PendingIntent intent) {
        return new Notification.Builder(context).setContentIntent(intent);
    }

    /**
     * Formats a string resource with two arguments read from the controller at call time: the
     * 1-based position of the current pending update, then the total count. Example: index 0 of
     * count 3 gives arguments 1 and 3.
     */
    public final String getTextWithFotaPart(int fotaText) {
        return context.getString(fotaText,
                (fotaController.pendingUpdateIndex + 1),
                fotaController.pendingUpdateCount);
    }
}
