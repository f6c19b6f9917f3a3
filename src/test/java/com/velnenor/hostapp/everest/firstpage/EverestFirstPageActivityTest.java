/*
 * Robolectric tests that run the app's home screen against a simulated band. setUp builds a stub
 * Band and its BandRadio, starts the connection service with a connect intent, and answers the
 * scan once a scan callback is registered. It then waits for the link and for the battery and
 * event subscriptions, approves usage, and follows the onboarding screen on to the home activity.
 * Each test changes band, system or controller state and polls with awaitAsTimePasses, mostly
 * through awaitCard, until the list shows the expected card. tearDown destroys the service after
 * every test.
 */
package com.velnenor.hostapp.everest.firstpage;

import static com.velnenor.hostapp.everest.accessory.BandRadio.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.BandRadio;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.hostapp.everest.accessory.controller.onboarding.OnBoardingController;
import com.velnenor.hostapp.everest.application.EverestApplication;
import com.velnenor.hostapp.everest.onboarding.OnboardingActivity;
import com.velnenor.hostapp.everest.softsetup.lifelog.LifeLogSoftSetupFragmentActivity;
import com.velnenor.smartwear.battery.BatteryController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.helper.bas.BasHelper;
import com.velnenor.smartwear.findmyband.FindMyBandController;
import com.velnenor.smartwear.fota.FotaState;
import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(application = EverestApplication.class)
public class EverestFirstPageActivityTest {

    /**
     * The same address is given to the stub radio and to the connect intent, so the scan reply
     * matches the device the service asked for.
     */
    private static final String ADDRESS = "D4:7C:8D:6A:3E:33";

    private Application app;
    private Band band;
    private ServiceController<EverestConnectionService> service;
    private EverestFirstPageActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the service is built, so scanning and connecting run with
        // them already in place.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE);
        // The band takes the first entry of device_names as its name, so that array must not be
        // empty.
        band = new Band(app.getResources().getStringArray(R.array.device_names)[0]);
        BandRadio radio = new BandRadio(app, band, ADDRESS);
        // create() only runs onCreate, so onStartCommand is called by hand with the connect
        // action, the address extra and start id 1.
        service = Robolectric.buildService(EverestConnectionService.class).create();
        service.get().onStartCommand(new Intent("com.velnenor.smartwear.ble.action.CONNECT")
                .putExtra("device_address", ADDRESS), 0, 1);
        // The scan is answered only once a scan callback exists on the shadow adapter; a reply
        // sent earlier would reach no listener.
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
            }
        });
        radio.answerScan();
        final ConnectionController connection =
                (ConnectionController) app.getSystemService("swap_feature_connection");
        // Connected, and the app listens to the band's battery level and events.
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return connection.isConnected() && band.isSubscribed(BasHelper.batteryLevel)
                        && band.isSubscribed(AhsHelper.characteristic0201);
            }
        });
        ((OnBoardingController) app.getSystemService("swap_feature_on_boarding"))
                .setUsageApproved(true);

        // An approved start goes straight on to the home screen.
        OnboardingActivity onboarding =
                Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Onboarding must start the home screen and finish itself; otherwise setUp fails before
        // any test runs.
        Intent next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(EverestFirstPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // The home activity is built from the intent onboarding sent, so it receives the same
        // extras.
        home = Robolectric.buildActivity(EverestFirstPageActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        // Destroying the service means the next setUp starts from a fresh one.
        service.destroy();
    }

    @Test
    public void connectedCardShowsTheBandsBatteryLevelAndBluetoothOffReplacesIt() throws Exception {
        // A level of 64 should appear on the connected card as the text "64%".
        band.setBatteryLevel(64);
        View card = awaitCard("ConnectedCardItem", R.id.ui_connected_card_battery_level_text, "64%");
        assertEquals(app.getString(R.string.connected_card_title_normal_mode),
                ((TextView) card.findViewById(R.id.ui_connected_card_headline_text)).getText()
                        .toString());

        // Both the shadow adapter state and the STATE_OFF broadcast are set, so the app sees
        // Bluetooth off through either path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        awaitCard("BluetoothDisabledCardItem", R.id.ui_image_card_header,
                app.getString(R.string.bluetooth_card_title));
    }

    @Test
    public void lowBatteryOffersStaminaAndYesTurnsItOnOnTheBand() throws Exception {
        // Hardware event with the low battery flag.
        band.sendEvent(Band.EVENT_HARDWARE, (byte) 0x02, (byte) 0, (byte) 0, (byte) 0);
        // The offer card shows the battery level as "80%".
        View offer = awaitCard("AutoStaminaModePromotedCard",
                R.id.ui_battery_level_buttons_card_battery_level_text, "80%");
        // The positive button is the "yes" answer that turns stamina on.
        offer.findViewById(R.id.ui_battery_level_buttons_card_positive_button).performClick();

        // After yes, the offer gives way to the connected card at the same level.
        awaitCard("ConnectedCardItem", R.id.ui_connected_card_battery_level_text, "80%");
        BatteryController battery = (BatteryController) app.getSystemService("swap_feature_battery");
        assertTrue(battery.isStaminaModePromotedCardShown());
        assertEquals(BatteryController.STAMINA_ON, battery.getStaminaStatus());
        // commands must hold at least one entry, or get(size - 1) throws.
        List<byte[]> commands = band.commands();
        byte[] last = commands.get(commands.size() - 1);
        // The last command written to the band must have 17 as its first byte and STAMINA_ON as
        // its second.
        assertEquals(17, last[0]);
        assertEquals(BatteryController.STAMINA_ON, last[1]);
    }

    @Test
    public void firmwareUpdateDisablesSettingsUntilItIsDone() throws Exception {
        // The menu is fetched once, and the settings item is looked up again on each poll because
        // only its enabled flag changes.
        final Menu menu = ((Toolbar) home.findViewById(R.id.toolbar_actionbar)).getMenu();
        FotaController fota = (FotaController) app.getSystemService("swap_feature_fota");
        fota.setFotaStatus(new FotaStatus(FotaState.FOTA_TRANSFERRING, 10));
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While the transfer runs, settings must become disabled.
                return !menu.findItem(R.id.action_settings).isEnabled();
            }
        });
        // Only a completed update should enable settings again.
        fota.setFotaStatus(new FotaStatus(FotaState.FOTA_COMPLETE));
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.findItem(R.id.action_settings).isEnabled();
            }
        });
    }

    @Test
    public void disconnectedCardOffersTheLostBandButtonWhenFindMyBandActivates() throws Exception {
        ((ConnectionController) app.getSystemService("swap_feature_connection")).disconnect();
        // Right after the disconnect, the card shows the disconnected title and keeps the
        // lost-band button hidden.
        final View card = awaitCard("DisconnectedBluetoothEnabledCardItem",
                R.id.ui_button_shifted_image_card_header,
                app.getString(R.string.disconnected_card_title));
        assertEquals(View.GONE,
                card.findViewById(R.id.ui_button_shifted_image_card_positive_button).getVisibility());

        // Once find my band has started its timer, the phone gets a fix where the band went
        // missing, and the timeout passes.
        final ShadowAlarmManager alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A one-element array lets the anonymous Callable hand back the alarm it finds, because
        // captured locals must be effectively final.
        final ShadowAlarmManager.ScheduledAlarm[] timer = new ShadowAlarmManager.ScheduledAlarm[1];
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    // Alarms without a PendingIntent are skipped; the timer is the one whose saved
                    // intent carries the disconnect-timer-expired action.
                    if (alarm.operation != null && ("com.velnenor.smartwear.findmyband.action."
                            + "ACTION_DISCONNECTED_TIMER_EXPIRED")
                            .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                        timer[0] = alarm;
                    }
                }
                return timer[0] != null;
            }
        });
        FindMyBandController findMyBand =
                (FindMyBandController) app.getSystemService("swap_feature_find_my_band");
        // The disconnect time is set one full timeout in the past, so the timeout has already
        // elapsed when the timer fires.
        findMyBand.locationStorage.saveDisconnectTime(
                System.currentTimeMillis() - findMyBand.disconnectTimeoutMs);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        fix.setAccuracy(12);
        // The saved fix serves as the place where the band went missing.
        findMyBand.locationStorage.saveLocation(fix);
        // Firing the alarm by hand delivers its PendingIntent without waiting for real time to
        // pass.
        alarms.fireAlarm(timer[0]);
        // The same card stays in the list; only its positive button changes to VISIBLE.
        awaitCard("DisconnectedBluetoothEnabledCardItem", found -> found.findViewById(
                R.id.ui_button_shifted_image_card_positive_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lifeLogSoftSetupCardLeadsToTheSoftSetupAndOnceDismissedGivesWayToTheSmallCard()
            throws Exception {
        View card = awaitCard("LifeLogSoftSetupCardItem", R.id.ui_buttons_card_header,
                app.getString(R.string.ll_card_title));
        // The positive button must start the soft setup activity, checked through the
        // application's record of started activities.
        card.findViewById(R.id.ui_buttons_card_positive_button).performClick();
        assertEquals(LifeLogSoftSetupFragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The negative button dismisses the large card, and a small card with the same title takes
        // its place.
        card.findViewById(R.id.ui_buttons_card_negative_button).performClick();
        awaitCard("LifeLogCard", R.id.ui_small_buttons_card_title, app.getString(R.string.ll_card_title));
    }

    /** Waits until the list shows the card with the given tag and text. */
    private View awaitCard(String tag, final int id, final String text) throws Exception {
        // getText returns a CharSequence, so it is turned into a String before the equals check;
        // the view with this id must be a TextView.
        return awaitCard(tag, found -> text.equals(((TextView) found.findViewById(id)).getText().toString()));
    }

    /** Waits until the list shows the card with the given tag, in the given state. */
    private View awaitCard(final String tag, final Predicate<View> shown) throws Exception {
        // The list view is looked up once, and the same view is reused on every poll.
        final ViewGroup list = (ViewGroup) home.findViewById(R.id.activity_main_list);
        final View[] found = new View[1];
        awaitAsTimePasses(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out at a fixed 1080 by 4000 size on each poll, so
                // cards added since the last poll are bound to child views before findViewWithTag
                // looks for them.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                found[0] = list.findViewWithTag(tag);
                // The predicate only runs once a view with the tag exists, so it never receives
                // null.
                return found[0] != null && shown.test(found[0]);
            }
        });
        // The returned view is the one that passed the predicate on the last poll.
        return found[0];
    }
}
