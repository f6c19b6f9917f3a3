/*
 * Drives EverestConnectionService end to end against a simulated Band reached through BandRadio,
 * checking two things: each connection phase turns its feature controllers on and off, and data
 * flows both ways between band characteristics and app controllers. setUp builds and creates a
 * fresh service for every test, and each test then calls connect(). connect() sends the connect
 * intent, waits for a scan callback, lets the radio answer and waits until get-notified becomes
 * available. Controllers are fetched by name through getSystemService, so the test observes the
 * same instances the service drives. tearDown lets the GATT executor reach a latch task before
 * destroying the service.
 */
package com.velnenor.hostapp.everest.accessory;

import static com.velnenor.hostapp.everest.accessory.BandRadio.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sonyericsson.idd.api.Idd;
import com.sonyericsson.idd.probe.android.accessories.Crash$CrashDump;
import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.accessory.feature.bridge.getnotified.GetNotifiedNotificationPatterns;
import com.velnenor.lifelog.LifeLogProvider;
import com.velnenor.lifelog.logger.smartwear.UserProfileContract;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.ble.helper.lls.LlsHelper;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarms;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsAlarmsFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSetting;
import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEvent;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingEventConsumer;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.notification.AndroidNotification;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.smartwakeup.SmartWakeUpController;
import com.velnenor.smartwear.smartwakeup.settings.SmartWakeUpAlarm;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EverestConnectionServiceTest {

    /**
     * BandRadio is built with this address and connect() asks the service for the same one, so the
     * two must match.
     */
    private static final String ADDRESS = "D4:7C:8D:6A:3E:11";

    private Application app;
    private Band band;
    private BandRadio radio;
    private ServiceController<EverestConnectionService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE);
        band = new Band(app.getResources().getStringArray(R.array.device_names)[0]);
        radio = new BandRadio(app, band, ADDRESS);
        // create() only runs onCreate; the tests start the connection themselves through
        // onStartCommand in connect().
        service = Robolectric.buildService(EverestConnectionService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        // The GATT thread finishes its queued work before the service goes.
        final CountDownLatch drained = new CountDownLatch(1);
        // The latch is counted down by a task queued behind the executor's pending work; the
        // boolean from await is ignored, so a GATT thread that does not reach it within five
        // seconds only delays teardown.
        service.get().gattExecutor.execute(drained::countDown);
        drained.await(5, TimeUnit.SECONDS);
        service.destroy();
    }

    @Test
    public void connectIntentReachesUserPhaseAndLossReachesDisconnectedPhase() throws Exception {
        // Controllers are fetched before connecting so the wait lambdas can capture them as final
        // locals.
        final GetNotifiedController getNotified = feature("swap_feature_get_notified");
        final FindMyBandController findMyBand = feature("swap_feature_find_my_band");
        connect();
        // The user phase's bridges are on: the band's events are subscribed to.
        assertTrue(band.isSubscribed(AhsHelper.characteristic0201));

        // Losing the band moves the service out of the user phase, which shows as get-notified
        // becoming unavailable.
        radio.goAway();
        await(() -> !getNotified.getNotifiedAvailable);
        // The disconnected phase's find-my-band bridge records the moment of the loss.
        await(() -> findMyBand.locationStorage.getDisconnectLocation() != null);
    }

    @Test
    public void bandEventsReachTheirControllers() throws Exception {
        final BatteryController battery = feature("swap_feature_battery");
        FitnessTrackingController fitness = feature("swap_feature_fitness_tracking");
        GetNotifiedController getNotified = feature("swap_feature_get_notified");
        CallController calls = feature("swap_feature_call");
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The features and the remote control preference are switched on before connecting, so the
        // bridges started in the user phase act on the band's events.
        getNotified.enableGetNotified(true);
        calls.enableCallPreference(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("preference_key_remote_control_enabled", true).commit();
        // The listeners may be called away from the test thread, so the collected values sit in
        // copy-on-write lists that the waits read while they grow.
        final List<Integer> levels = new CopyOnWriteArrayList<>();
        battery.registerBatteryLevelListener(levels::add);
        final List<FitnessTrackingEvent> stored = new CopyOnWriteArrayList<>();
        fitness.addFitnessTrackingEventConsumer(
                (FitnessTrackingEventConsumer<FitnessTrackingEvent>) stored::addAll);
        connect();

        // The level is set only after the app has subscribed, so the change reaches it as a
        // notification.
        await(() -> band.isSubscribed(BasHelper.batteryLevel));
        band.setBatteryLevel(42);
        await(() -> levels.contains(42));

        // A crash dump (debug event 0x0C, type 5), then the end of its transmission (type 255):
        // the crash probe carries the app's version from the manifest.
        band.sendEvent(0x0C, 5, 0, 0, 0, 'd', 'u', 'm', 'p');
        band.sendEvent(0x0C, 0xFF, 0, 0, 0);
        // The expected probe payload is built from the same fields the app fills in, and it is
        // compared byte for byte, so any field that differs fails the match.
        final byte[] crash = Crash$CrashDump.newBuilder().setDeviceName("SWR12").setFwVersion("1.0.0")
                .setMacAddress(ADDRESS).setHostAppVersion("1.0").setCrashDump("dump")
                .setPhoneAndroidVersion(Build.VERSION.RELEASE).build().toByteArray();
        // Idd.events holds the payloads that were reported; the wait passes once one of them
        // equals the expected dump.
        await(() -> Idd.events.stream().anyMatch(event -> java.util.Arrays.equals(crash, event)));

        // One minute of 100 steps, then the end of the transmission (payloads: type 4 bits,
        // minute offset 12 bits, value 16 bits), stamped with seconds since 2013-01-01.
        band.sendEvent(Band.EVENT_ACTIVITY_DATA, 0x10, 0, 0, 0,
                100, 0, 0, 0x10, 0, 0, 0x01, 0xE0);
        await(() -> !stored.isEmpty());
        // The single minute of activity becomes the first stored event, carrying its 100 steps.
        assertEquals(100, stored.get(0).getData());

        band.sendEvent(Band.EVENT_TAP, 0);
        // The wait covers both dispatched key events before the first one is read, so the list is
        // complete when its key code is checked.
        await(() -> shadowOf(audio).getDispatchedMediaKeyEvents().size() == 2);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());

        // The call bridge registers its phone-state listener asynchronously; setting the ringing
        // state earlier would reach no listener.
        await(() -> shadowOf(telephony).getListener() != null);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        final byte[] callPattern = new GetNotifiedNotificationPatterns().incomingCallPattern.toByteArray();
        // A ringing call writes the incoming-call vibration pattern to characteristic 0205,
        // serialized the same way as the expected bytes.
        await(() -> java.util.Arrays.equals(callPattern, band.value(AhsHelper.characteristic0205)));
        // A button press while the phone rings switches the ringer to vibrate.
        band.sendEvent(Band.EVENT_BUTTON, 0);
        await(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    @Test
    public void appSettingsReachTheBand() throws Exception {
        GetNotifiedController getNotified = feature("swap_feature_get_notified");
        NotificationController notifications = feature("swap_feature_notification");
        DoNotDisturbController dnd = feature("swap_feature_do_not_disturb");
        SmartWakeUpController smartWakeUp = feature("swap_feature_smart_wakeup");
        getNotified.enableGetNotified(true);
        // The alarm at 6:45 is enabled and saved before connecting, so the user phase writes it to
        // the band.
        SmartWakeUpAlarm alarm = new SmartWakeUpAlarm(6, 45);
        alarm.enable(Calendar.getInstance());
        smartWakeUp.alarmSettings.saveAlarm(alarm, Calendar.getInstance());
        // A woman's profile in LifeLog (gender value 1 is female there).
        Robolectric.buildContentProvider(LifeLogProvider.class).create("com.velnenor.lifelog.user");
        profile(UserProfileContract.GENDER_URI, 1);
        profile(UserProfileContract.HEIGHT_URI, 168);
        profile(UserProfileContract.WEIGHT_URI, 60);
        profile(UserProfileContract.BIRTHDAY_URI, 631152000000L);
        connect();

        // Read without waiting, because connect() already waited for the user phase; the first two
        // bytes hold the year low byte first, so the check rebuilds it as low | high << 8.
        byte[] time = band.value(AhsHelper.characteristic0203);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (time[0] & 0xFF) | (time[1] & 0xFF) << 8);
        await(() -> band.value(AhsHelper.characteristic0204)[3] != 0x40);
        // The alarm value is decoded with the factory the app serializes it with, and the first
        // alarm's string form must show the saved time.
        AhsAlarms alarms = (AhsAlarms) new AhsAlarmsFactory().createSerializableForValue(
                band.value(AhsHelper.characteristic0204));
        assertTrue(alarms.mAlarms.get(0).toString().contains("mHour=6, mMinute=45"));
        // The user data word: 6 spare bits, 2 gender bits (2 is female), weight, height, age.
        await(() -> band.value(AhsHelper.characteristic0206).length == 4);
        // The profile's female value 1 becomes 2 in the band's gender bits.
        assertEquals(2, band.value(AhsHelper.characteristic0206)[3] & 0x03);

        TreeSet<AndroidNotification> posted = new TreeSet<>();
        posted.add(new AndroidNotification(7, "com.example.chat", new Notification()));
        // Announcing a posted notification from another app makes get-notified write the default
        // vibration pattern to characteristic 0205.
        notifications.notificationsChangeNotifier.notifyChange(posted);
        final byte[] pattern = new GetNotifiedNotificationPatterns().defaultPattern.toByteArray();
        await(() -> java.util.Arrays.equals(pattern, band.value(AhsHelper.characteristic0205)));

        dnd.enableDoNotDisturb(true);
        // The window from 22:30 to 7:00 crosses midnight; the expected bytes come from
        // AhsDndSetting's own serializer.
        dnd.setStartTime(22, 30);
        dnd.setEndTime(7, 0);
        final byte[] window = new AhsDndSetting(false, true, 22, 30, 7, 0).toByteArray();
        await(() -> java.util.Arrays.equals(window, band.value(AhsHelper.characteristic0207)));
    }

    @Test
    public void bandsLinkLossAlertLevelFollowsTheOutOfRangeSetting() throws Exception {
        ((GetNotifiedController) feature("swap_feature_get_notified")).enableGetNotified(true);
        OutOfRangeController outOfRange = feature("swap_feature_out_of_range");
        connect();
        // Alert levels: 2 is high (the alert is on at first), 0 is none.
        await(() -> band.value(LlsHelper.alertLevel)[0] == 2);
        // Turning the out-of-range alert off rewrites the link loss alert level.
        outOfRange.enableAlert(false);
        await(() -> band.value(LlsHelper.alertLevel)[0] == 0);
    }

    /** Sends the connect intent the app sends and lets the band answer until the User phase. */
    private void connect() throws Exception {
        // Flags 0 and start id 1, as for a first start.
        service.get().onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        // The answer is sent only after the service has registered an LE scan callback; an earlier
        // answer would be heard by no scanner.
        await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        radio.answerScan();
        // Get-notified becoming available marks that the User phase has been reached.
        final GetNotifiedController getNotified = feature("swap_feature_get_notified");
        await(() -> getNotified.getNotifiedAvailable);
    }

    /**
     * Inserts one row with a single value column at the given profile URI.
     */
    private void profile(Uri uri, long value) {
        ContentValues row = new ContentValues();
        row.put("value", value);
        app.getContentResolver().insert(uri, row);
    }

    @SuppressWarnings("unchecked")
    private <T> T feature(String name) {
        // Unchecked cast to whatever type the caller assigns, so a wrong feature name or type
        // fails at that assignment with a ClassCastException.
        return (T) app.getSystemService(name);
    }
}
