/*
 * Drives the remote control screen against the controller the application returns for its feature
 * service name. The toolbar switch starts disabled, becomes enabled as soon as the controller
 * reports availability, and clicking it turns the controller on. The second row's header, now
 * enabled, then opens a popup whose second item selects the find-phone control.
 */
package com.velnenor.hostapp.everest.remotecontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.FindPhoneRemoteControl;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControlController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {

    /**
     * Read from Robolectric's environment when the test instance is created, so it is the
     * application of the current test run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchWaitsForTheBandThenTurnsOnAndPicksFindPhone() {
        RemoteControlController controller =
                (RemoteControlController) app.getSystemService("swap_feature_remote_control");
        RemoteControlActivity activity = Robolectric.buildActivity(RemoteControlActivity.class,
                new Intent(app, RemoteControlActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View mainSwitch = activity.findViewById(com.velnenor.smartwear.uicomponents.R.id.toolbar_switch);
        assertFalse(mainSwitch.isEnabled());

        // The band connects: its bridge makes remote control available.
        controller.setRemoteControlAvailable(true);
        assertTrue(mainSwitch.isEnabled());
        mainSwitch.performClick();
        assertTrue(controller.isEnabled());

        RecyclerView rows = (RecyclerView) activity.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        View function = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.header_setting);
        assertTrue(function.isEnabled());
        function.performClick();
        // The latest popup is the one the header click opened; its content is the list of
        // functions, and position 1 is its second entry.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        assertTrue(controller.getSelectedRemoteControl() instanceof FindPhoneRemoteControl);
    }
}
