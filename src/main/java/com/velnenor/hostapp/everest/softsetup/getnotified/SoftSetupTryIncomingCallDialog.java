/*
 * Runs the incoming call test as a chain of dialog instances, each built for one state passed in
 * its arguments. State 1 sends a test call notification and, while resumed, listens to the
 * accessory button controller; a short press dismisses it and shows a new instance in state 2.
 * State 2 reports that the call was silenced and offers to close or to run state 1 again. Each
 * screen is a fresh fragment shown under the same TAG, and pausing while in state 1 cancels all
 * notifications and dismisses it.
 */
package com.velnenor.hostapp.everest.softsetup.getnotified;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.button.AccessoryButtonEvent;
import com.velnenor.hostapp.everest.accessory.controller.button.ButtonListener;
import com.velnenor.hostapp.everest.accessory.controller.button.EverestButtonController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;

/**
 * Dialog used when testing the Incoming call feature. It is displayed in
 * 2 different forms: 1 - sends a test call notification and waits for a
 * short press on the Everest button; 2 - after a successful Incoming call
 * test, when the call has been silenced.
 */
public class SoftSetupTryIncomingCallDialog extends DialogFragment implements ButtonListener {

    public static final String TAG = SoftSetupTryIncomingCallDialog.class.getSimpleName();
    private GetNotifiedController getNotifiedController;
    private EverestButtonController buttonController;
    /**
     * State this instance was built for, copied from the arguments in onCreateDialog; 1 and 2
     * select screens, while any other value gives the bare layout with no buttons.
     */
    private int currentState;

    /**
     * The state goes into the arguments bundle so it survives re-creation of the fragment;
     * onCreateDialog reads it back.
     */
    public static SoftSetupTryIncomingCallDialog newInstance(int state) {
        SoftSetupTryIncomingCallDialog dialog = new SoftSetupTryIncomingCallDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so button events reach only the dialog
        // currently in the foreground.
        buttonController.changeNotifier.addListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        buttonController.changeNotifier.removeListener(this);

        // Pausing in state 1 ends the test: the pending call notification is cancelled and the
        // dialog closed, so the test does not stay open while the screen is away.
        if (currentState == 1) {
            getNotifiedController.notificationProvider.cancelAllNotifications();
            dismiss();
        }
    }

    /**
     * On a short button press in the first state, dismisses this dialog and
     * shows the second state.
     *
     * @param data event
     */
    @Override
    public final void onChange(Object data) {
        AccessoryButtonEvent event = (AccessoryButtonEvent) data;
        event.toString();

        switch (currentState) {
            case 1:
                if (event.type.equals(AccessoryButtonEvent.Type.SHORT)) {
                    // The state-2 dialog is shown only while this instance still has its dialog;
                    // other button types, and events in any other state, are ignored.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                        gotoScreen(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fetched here rather than in onResume because onCreateDialog runs first, and onResume,
        // onPause and the state-1 setup below all use these controllers.
        getNotifiedController = (GetNotifiedController) getActivity().getApplicationContext().getSystemService(
                "swap_feature_get_notified");
        buttonController = (EverestButtonController) getActivity().getApplicationContext().getSystemService(
                "swap_feature_everest_button_press");
        int bundleState = getArguments().getInt("state");

        View layout = View.inflate(getActivity(), R.layout.soft_setup_dialog_layout, null);
        ImageView dialogImage = (ImageView) layout.findViewById(R.id.soft_setup_dialog_image);
        TextView dialogInfo = (TextView) layout.findViewById(R.id.soft_setup_dialog_info);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (bundleState) {
            case 1:
                // Building a state-1 screen is what sends the test call, so every newInstance(1)
                // that is shown sends one call notification.
                getNotifiedController.notificationProvider.sendCallNotification();
                dialogImage.setImageResource(R.drawable.img_soft_setup_button_ring);
                dialogInfo.setText(R.string.soft_setup_get_notified_incoming_call_title);
                break;

            case 2:
                dialogInfo.setText(R.string.soft_setup_call_silenced_message);
                // Got it just closes; try again closes this dialog and opens a new state-1
                // instance, which sends another call notification.
                builder.setPositiveButton(R.string.uc_got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.uc_soft_setup_try_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                gotoScreen(1);
                            }
                        })
                        .create();
                break;

            default:
                break;
        }

        builder.setView(layout);
        // currentState is set only here, so onChange and onPause act on the state this dialog was
        // built for.
        currentState = bundleState;
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shows a new instance for the given screen under the same TAG; the caller is responsible for
     * dismissing the current one first.
     */
    final void gotoScreen(int screen) {
        SoftSetupTryIncomingCallDialog nextDialog = newInstance(screen);
        nextDialog.show(getFragmentManager(), TAG);
    }
}
