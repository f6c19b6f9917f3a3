/*
 * Exercises the get notified screen: its master switch, the calls and notifications rows, and the
 * app picker it opens. setUp marks the feature as available, the way a connected band would. It
 * also fetches the get notified, call and notification controllers that the activity shares
 * through the application's system services. open() builds the activity and idles the looper.
 * row() scrolls a position into view first, and each test clicks through the UI and then reads the
 * result back from the controllers.
 */
package com.velnenor.smartwear.getnotified.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.R;
import com.velnenor.smartwear.notification.ApplicationListItem;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.notification.ui.NotificationsAddActivity;
import com.velnenor.smartwear.notification.ui.NotificationsAddFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GetNotifiedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GetNotifiedController getNotified;
    private CallController call;
    private NotificationController notifications;

    @Before
    public void setUp() {
        // AsyncTask bodies run inline, so the state a click changes is already stored when it is
        // asserted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        getNotified = (GetNotifiedController) app.getSystemService("swap_feature_get_notified");
        // The band is connected: its bridge makes get notified available.
        getNotified.setGetNotifiedAvailable(true);
        call = (CallController) app.getSystemService("swap_feature_call");
        notifications = (NotificationController) app.getSystemService("swap_feature_notification");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GetNotifiedActivity open() {
        GetNotifiedActivity activity = Robolectric.buildActivity(GetNotifiedActivity.class,
                new Intent(app, GetNotifiedActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static View row(GetNotifiedActivity activity, int position) {
        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // and idling first makes the requested row exist, so the next lookup can use it.
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.header_setting);
    }

    @Test
    public void switchesCallsAndAsksForNotificationAccess() {
        GetNotifiedActivity activity = open();
        // The toolbar switch turns the whole feature on. The assertion reads the controller, not
        // the switch view.
        activity.findViewById(com.velnenor.smartwear.uicomponents.R.id.toolbar_switch).performClick();
        idle();
        assertTrue(getNotified.isGetNotifiedEnabled());

        // The calls preference is recorded before the click, so the test passes whichever way it
        // starts. The click only has to flip it.
        boolean calls = call.isCallPreferenceEnabled();
        row(activity, 1).performClick();
        assertNotEquals(calls, call.isCallPreferenceEnabled());

        // Without notification access the notifications switch asks for it; cancel turns them off.
        row(activity, 2).performClick();
        idle();
        // The access dialog is found by its fragment tag. Its negative button is the cancel path
        // the comment above describes.
        DialogFragment access = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("NotificationsAccessDialog");
        ((AlertDialog) access.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(notifications.isNotificationsEnabled());
    }

    @Test
    public void pickedAppSendsItsNotificationsToTheBand() {
        // Putting the app's listener component in this secure setting grants notification access
        // as the system sees it, so the notifications row does not ask for it in this test.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        // Both switches are turned on before the activity opens, so the screen starts with get
        // notified and notifications enabled.
        getNotified.enableGetNotified(true);
        notifications.enableNotifications(true);
        GetNotifiedActivity activity = open();
        row(activity, 3).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationsAddActivity.class.getName(), pick.getComponent().getClassName());

        NotificationsAddActivity picker = Robolectric.buildActivity(NotificationsAddActivity.class, pick).setup().get();
        idle();
        NotificationsAddFragment fragment = (NotificationsAddFragment) picker.getFragmentManager()
                .findFragmentById(R.id.content);
        ListView apps = fragment.getListView();
        // The item at position 1 is taken from the picker's adapter, and performItemClick is given
        // the same position and id 1.
        ApplicationListItem app1 = (ApplicationListItem) apps.getAdapter().getItem(1);
        // The selection is read before the click, so the test holds whatever the start state is.
        // The click has to toggle both the stored setting and the list item's own selected flag.
        boolean selected = notifications.settings.isPackageSelected(app1.packageName);
        apps.performItemClick(null, 1, 1);
        assertNotEquals(selected, notifications.settings.isPackageSelected(app1.packageName));
        assertEquals(!selected, app1.selected);
    }
}
