/*
 * Makes the phone ring and vibrate until told to stop. start vibrates in a loop, launches
 * FindPhoneAlertActivity, saves the ring volume and ringer mode, then forces normal mode and
 * maximum ring volume. It plays the default ringtone, or the alarm sound if there is none, and
 * re-checks it every second through a main-looper handler. mute silences sound and vibration but
 * leaves the audio settings changed. stop mutes, restores the saved volume and mode, drops pending
 * repeats and broadcasts the finish action that closes the activity, so it relies on start having
 * run first to fill the saved values.
 */
package com.velnenor.smartwear.findphone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import java.util.concurrent.TimeUnit;

public class PhoneAlert {

    final static Class phoneAlertClass = PhoneAlert.class;

    final static long ringtoneRepeatDelay = TimeUnit.SECONDS.toMillis(1);

    final AudioManager audioManager;

    int previousVolume;

    int previousRingerMode;

    Vibrator vibrator;

    Ringtone ringtone = null;

    final Context context;

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Restarts the ringtone whenever it has finished, then reschedules itself one second later.
     * After mute nulls the ringtone, it keeps rescheduling without playing until stop clears the
     * handler. If play throws, the exception is swallowed before the repost, so the repeating
     * ends.
     */
    Runnable repeatRunnable = new Runnable() {
        public void run() {
            try {
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
                handler.postDelayed(this, ringtoneRepeatDelay);
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }

        }
    };

    public PhoneAlert(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    public void start() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // Pattern repeating from index 1: no initial delay, then 200 ms on and 500 ms off,
            // looped until cancel.
            vibrator.vibrate(new long[] {0, 200, 500}, 1);
        }

        Intent activityIntent = new Intent(context, FindPhoneAlertActivity.class);
        // NEW_TASK is set because the context here is not an activity; the screen is also kept out
        // of the recents list.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(activityIntent);

        if (audioManager != null) {
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            previousRingerMode = audioManager.getRingerMode();

            // Normal ringer mode keeps silent or vibrate mode from muting the ringtone.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            audioManager.setSpeakerphoneOn(true);

            // Flag 0 changes the ring volume without showing the volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        }

        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
        if (ringtoneUri == null) {
            ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_ALARM);
        }
        ringtone = RingtoneManager.getRingtone(context, ringtoneUri);

        if (ringtone != null) {
            ringtone.play();
            handler.postDelayed(repeatRunnable, PhoneAlert.ringtoneRepeatDelay);
        }
    }

    public void mute() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void stop() {
        mute();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, previousVolume, 0);
            audioManager.setRingerMode(previousRingerMode);
        }
        // A null token matches every callback and message, so this removes the repeat runnable and
        // any other pending posts.
        handler.removeCallbacksAndMessages(null);
        // FindPhoneAlertActivity listens for this action and closes itself.
        Intent intent = new Intent("com.sonyericsson.extras.liveware.extension.findphone.finish");
        context.sendBroadcast(intent);
    }

}
