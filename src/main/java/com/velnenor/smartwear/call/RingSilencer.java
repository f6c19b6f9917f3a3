/*
 * Silences an audible ringer and remembers its mode so that restorePreviousRingerMode can put it
 * back once. Both methods are synchronized, so the saved mode and ringer changes do not
 * interleave.
 */
package com.velnenor.smartwear.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public final class RingSilencer {
    private final Context context;
    /**
     * -1 means nothing is saved, and restore does nothing while it holds.
     */
    private int previousMode = -1;

    public RingSilencer(Context context) {
        this.context = context;
    }

    public final synchronized void silenceRing() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentMode = audioManager.getRingerMode();
        // A ringer already on vibrate or silent is left alone and nothing is saved. So calling
        // this twice keeps the first saved mode rather than the quiet one.
        if (currentMode != AudioManager.RINGER_MODE_VIBRATE && currentMode != AudioManager.RINGER_MODE_SILENT) {
            previousMode = currentMode;

            // Before Lollipop the ringer goes fully silent; from Lollipop on it goes to vibrate.
            audioManager.setRingerMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                    AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_VIBRATE);
        }
    }

    public final synchronized void restorePreviousRingerMode() {
        if (previousMode != -1) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(previousMode);
            previousMode = -1;
        }
    }
}
