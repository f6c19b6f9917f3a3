/*
 * Runs the program from its launch intent through onboarding to the home screen. Screens are
 * opened with open(), which builds whatever activity an intent names. show() waits until a
 * screen's texts appear and optionally saves it. click() presses the visible text view whose text
 * matches. texts() lays the window out at display size and gathers the non-empty visible
 * TextViews, so waiting and clicking both see what a user would. The service intent that
 * onboarding starts is taken from the shadow application and run on a service the test builds,
 * because Robolectric only records started services and does not run them.
 */
package com.velnenor.hostapp.everest.application;

import static com.velnenor.hostapp.everest.accessory.BandRadio.awaitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.BandRadio;
import com.velnenor.hostapp.everest.accessory.connection.EverestConnectionService;
import com.velnenor.smartwear.ble.base.profile.exception.BleSerializationFailedException;
import com.velnenor.smartwear.ble.base.serialize.BleSerializableFactory;
import com.velnenor.smartwear.ble.helper.ahs.AhsHelper;
import com.velnenor.smartwear.ble.util.IntFormat;
import com.velnenor.smartwear.ble.util.UIntBitPatternReader;
import com.velnenor.smartwear.ble.util.ValueReader;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsControlPoint;
import com.velnenor.smartwear.ble.values.characteristic.ahs.AhsDndSettingFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.inactivity.AhsInactivityTimerFactory;
import com.velnenor.smartwear.ble.values.characteristic.ahs.time.AhsTimeFactory;
import com.velnenor.smartwear.getmoving.GetMovingController;
import com.velnenor.stub.band.Band;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The program from its start, as a user meets it: the Application from the manifest, the launcher
 * activity, onboarding with the band stand-in in range, the home screen with the band connected.
 * With -Dscreens=DIR it writes each screen as DIR/n-name.png and prints its texts and the band's
 * state; with -Dscreen=ACTIVITY_CLASS it opens that activity too once home is reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartUpTest {

    private static final String ADDRESS = "D4:7C:8D:6A:3E:44";
    /**
     * Read once when the class loads; without the property SCREENS is null, and show() then
     * neither writes images nor prints.
     */
    private static final String SCREENS = System.getProperty("screens");

    private ServiceController<EverestConnectionService> service;
    /**
     * Counts every show() call, even when no image is written, so file numbers keep the screen's
     * place in the flow.
     */
    private int shots;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void launcherLeadsThroughOnboardingToHomeWithTheBandConnectedAndSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No application is set in @Config, so this confirms the manifest's Application class was
        // created.
        assertTrue(app instanceof EverestApplication);
        // The crash handler set in onCreate reports a crash and hands it on.
        Throwable crash = new IllegalStateException("a crash for the crash handler");
        crash.setStackTrace(new StackTraceElement[0]);
        // Calling the default handler directly on the test thread exercises the crash path set up
        // in onCreate without a real crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // What the manifest asks is granted at install (target SDK 25).
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.READ_PHONE_STATE);
        Band band = new Band(app.getResources().getStringArray(R.array.device_names)[0]);
        BandRadio radio = new BandRadio(app, band, ADDRESS);

        // Whatever activity the launcher intent names is built, so onboarding is reached through
        // the manifest's own entry.
        final Activity onboarding = open(app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()));
        show(onboarding, "onboarding", app.getString(R.string.startup_get_started_button));
        click(onboarding, app.getString(R.string.startup_get_started_button));
        // The band answers only after onboarding has started its LE scan.
        awaitAsTimePasses(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        show(onboarding, "search", app.getString(R.string.startup_need_help));
        radio.answerScan();
        // The one band found is connected once the search period is over.
        awaitAsTimePasses(() -> shadowOf(app).peekNextStartedService() != null);
        Intent connect = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(EverestConnectionService.class, connect).create()
                .startCommand(0, 1);
        show(onboarding, "connected", app.getString(R.string.startup_connected_description,
                app.getString(R.string.app_name)));
        show(onboarding, "wearing-style", app.getString(R.string.startup_wearing_style_title));
        click(onboarding, app.getString(android.R.string.ok));
        // Pressing OK starts the home activity, which is built from that recorded intent.
        Activity home = open(shadowOf(onboarding).getNextStartedActivity());
        assertTrue(onboarding.isFinishing());
        show(home, "home", app.getString(R.string.connected_card_title_normal_mode), "80%");

        // The user phase writes the settings.
        final GetMovingController getMoving =
                (GetMovingController) app.getSystemService("swap_feature_get_moving");
        // The settings are written asynchronously, so the wait continues until the inactivity
        // characteristic holds data.
        awaitAsTimePasses(() -> band.value(AhsHelper.characteristic020a).length > 0);
        byte[] inactivity = band.value(AhsHelper.characteristic020a);
        // The first two bytes hold the time low byte first, e.g. bytes 0x3C, 0x00 give 60.
        assertEquals(getMoving.getMaxInactivityTime(), (inactivity[0] & 0xFF) | (inactivity[1] & 0xFF) << 8);
        if (SCREENS != null) {
            printBand(band);
        }
        if (System.getProperty("screen") != null) {
            // The class named by the property is opened through an explicit intent once home is
            // reached.
            Activity screen = open(new Intent().setClassName(app, System.getProperty("screen")));
            show(screen, screen.getClass().getSimpleName());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component; Class.forName loads it, asSubclass fails if it is not
        // an Activity, and setup() takes it to a resumed, visible state.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits until the screen shows all the texts, then writes it and prints its texts. */
    private void show(final Activity activity, String name, final String... expected) throws Exception {
        // texts() relays the window out on every poll, so views that appear later are counted.
        awaitAsTimePasses(() -> texts(activity).containsAll(Arrays.asList(expected)));
        shots++;
        if (SCREENS == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout done by the last texts() call.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(SCREENS);
        dir.mkdirs();
        // Files are numbered by shot, e.g. the third screen called connected becomes
        // 3-connected.png.
        try (OutputStream out = new FileOutputStream(new File(dir, shots + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + shots + "-" + name + " (" + activity.getClass().getSimpleName()
                + "): " + String.join(" | ", texts(activity)).replace('\n', ' '));
    }

    /** The texts of the shown views, after laying the window out at the display's size. */
    private static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers at a density of 2, the layout is 720 by 1280
        // pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        // Only visible TextViews with text are kept. Buttons extend TextView, so they are found by
        // their labels, and the search stops at them.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void click(Activity activity, String text) {
        // Called for its layout side effect, so the visible rectangles tested in collect() are
        // current.
        texts(activity);
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        // The first match in tree order gets the click, so a text shown twice always hits its
        // earlier view.
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        fail("no " + text);
    }

    private static void printBand(Band band) throws BleSerializationFailedException {
        System.out.println("== the band after the setup phase:");
        // Factories and characteristics are paired by index, so the two arrays must stay in the
        // same order.
        BleSerializableFactory[] factories = {new AhsTimeFactory(),
                new AhsDndSettingFactory(), new AhsInactivityTimerFactory()};
        UUID[] values = {AhsHelper.characteristic0203,
                AhsHelper.characteristic0207, AhsHelper.characteristic020a};
        for (int i = 0; i < values.length; i++) {
            System.out.println("   " + factories[i].createSerializableForValue(band.value(values[i]))
                    .toString().replace("\n", " "));
        }
        // The user data word as the band holds it (AhsUserData would clamp an unknown profile).
        UIntBitPatternReader user = new UIntBitPatternReader(
                new ValueReader(band.value(AhsHelper.characteristic0206)).readInt(IntFormat.UINT32), 32);
        user.read(6);
        // Java evaluates the concatenation left to right, so the reads take gender, weight, height
        // and age in the order the word holds them.
        System.out.println("   user data: gender " + user.read(2) + ", weight " + user.read(8)
                + " kg, height " + user.read(8) + " cm, age " + user.read(8));
        for (byte[] command : band.commands()) {
            // Byte 0 of each command is its code, and bytes 1 and 2 form a parameter, low byte
            // first.
            System.out.println("   command " + AhsControlPoint.CommandCode.fromInt(command[0] & 0xFF)
                    + " " + ((command[1] & 0xFF) | (command[2] & 0xFF) << 8));
        }
    }
}
