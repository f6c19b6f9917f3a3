/*
 * Settings screen from which the user starts or stops the timed discoverable mode for third party
 * apps. onCreate looks up the third party controller and the connection controller as application
 * system services, registers a listener on each, and onDestroy unregisters both. The listeners
 * call the update methods, which rebuild the countdown text, swap the start and cancel buttons,
 * and refresh the note text. The start button enables discoverable mode and shows a notice dialog,
 * and the cancel button stops it. When the connection comes back, a snackbar appears, and a tap
 * above it dismisses it.
 */
package com.velnenor.hostapp.everest.thirdparty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListenerAdapter;
import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingDetailsActivity;
import com.velnenor.smartwear.ble.controller.connection.ConnectionController;
import com.velnenor.smartwear.ble.controller.connection.ConnectionStateChangeListener;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implement the setting page for third party connection
 *
 */
public class ThirdPartyAppSettingsActivity extends ActionBarActivity {

    private Button startButton;
    private Button cancelButton;
    private Button troubleshootingButton;
    private TextView noteText;
    private TextView headerText;
    private TextView startButtonDescription;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on that thread's looper.
     */
    final Handler handler = new Handler();

    @SuppressWarnings("javadoc")
    static final short snackbarDuration = (short) TimeUnit.SECONDS.toMillis(5);
    /**
     * Non-null only while a reconnect snackbar is showing. The dismiss callback and
     * dispatchTouchEvent both set it back to null.
     */
    Snackbar snackbar;

    // Nothing to do when the notice is confirmed. A plain instance: the fragment manager only
    // takes public static fragment classes, not anonymous ones.
    final ThirdPartyNoticeDialogFragment noticeDialog = new ThirdPartyNoticeDialogFragment();

    /**
     * Link handler for the tip text, which catches taps on the placeholder link that
     * updateNoteOrTipsText writes into the note.
     */
    private final LinkMovementMethod linkMovementMethod = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only finger-up is intercepted, so presses and moves keep the default link handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Layout layout = widget.getLayout();
                // Maps the touch point to a character offset by removing the view's padding and
                // adding its scroll, first vertically to find the line, then horizontally within
                // that line.
                int line = layout.getLineForVertical(
                        (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int offset = layout.getOffsetForHorizontal(line,
                        (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
                if (spans != null && spans.length > 0) {
                    String url = spans[0].getURL();
                    // Only the placeholder link opens the tracking details screen, with fitness
                    // type 0 and section 1 expanded. Any other link is consumed below without
                    // being opened.
                    if (url != null && url.equals("heart_activity_mode_url")) {
                        Intent intent = new Intent(ThirdPartyAppSettingsActivity.this, ActivityTrackingDetailsActivity.class);
                        intent.putExtra("extra_fitness_type", 0);
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_expand_section", 1);
                        intent.putExtra("extra_fragment_args", bundle);
                        startActivity(intent);
                    }
                    // Clears the link highlight left by the tap, and returning true stops the
                    // default handler from acting on the span.
                    Selection.removeSelection(buffer);
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    };

    ConnectionController connectionController;
    ThirdPartyConnectionController thirdPartyController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.thirdPartyController = (ThirdPartyConnectionController) getApplication().getSystemService(
                "swap_feature_third_party_connection");
        // Registration happens before setContentView assigns the view fields. The listeners write
        // to those views, so they are expected to fire only after onCreate returns.
        this.thirdPartyController.registerListener(controllerChangeListener);

        this.connectionController = (ConnectionController) getApplication().getSystemService(
                "swap_feature_connection");
        this.connectionController.registerListener(connectionStateListener);

        setContentView(R.layout.activity_third_party_app_settings);

        headerText = (TextView) findViewById(R.id.note_header_text);
        noteText = (TextView) findViewById(R.id.note_content_text);
        startButton = (Button) findViewById(R.id.thirdparty_settings_start_button);
        cancelButton = (Button) findViewById(R.id.thirdparty_settings_cancel_button);
        troubleshootingButton = (Button) findViewById(R.id.thirdparty_settings_troubleshooting_button);
        startButtonDescription = (TextView) findViewById(R.id.thirdparty_settings_start_button_description);

        ImageView headerImage = (ImageView) findViewById(R.id.settings_header_image);
        headerImage.setImageResource(R.drawable.img_top_header_3rd_party_apps);

        TextView mainText = (TextView) findViewById(R.id.settings_header_text);
        mainText.setText(getString(R.string.third_party_settings_description, getString(R.string.app_name)));

        // Needs both the controller and the view fields set. Runs before the click listeners are
        // attached, so the first frame already shows the right button.
        updateDescriptionAndButtons();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdPartyController.enableDiscoverableMode();
                // Guards against repeated taps trying to add the same fragment instance a second
                // time while it is still showing.
                if (!noticeDialog.isAdded()) {
                    noticeDialog.show(getSupportFragmentManager(), ThirdPartyNoticeDialogFragment.DISCOVER_TAG);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reconnects and sends DISABLED through a posted runnable, so the buttons update
                // after this click returns.
                thirdPartyController.cancel();
            }
        });

        troubleshootingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomChromeTabUtil.openUrlInCustomTab(ThirdPartyAppSettingsActivity.this,
                        getString(R.string.third_party_hr_apps_troubleshooting_url),
                        getResources().getColor(R.color.colorPrimaryDark));
            }
        });

        updateNoteOrTipsText();
        updateFeatureEnabledOrDisabled();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        // Non-null here because setSupportActionBar has just installed the toolbar.
        super.getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both controllers come from application services and can outlive this activity, so
        // leaving the listeners registered would keep them calling into a destroyed screen.
        this.thirdPartyController.unregisterListener(controllerChangeListener);
        this.connectionController.unregisterListener(connectionStateListener);
    }

    private final ConnectionStateChangeListener connectionStateListener = new ConnectionStateChangeListener() {
        @Override
        public void onChange(Boolean connected) {
            // While discoverable mode is on, the views keep their current enabled state.
            // Connection changes affect them only when the mode is off.
            if (!thirdPartyController.isEnabled()) {
                updateFeatureEnabledOrDisabled();
            }

            // Requires both the reported flag and the controller's own state to say connected.
            // Posting defers the snackbar to a later pass of the main loop.
            if (connected && ThirdPartyAppSettingsActivity.this.connectionController.isConnected()) {
                handler.post(showReconnectSnackbarRunnable);
            }
        }
    };

    private final ThirdPartyConnectionController.ThirdPartyConnectionChangeListener controllerChangeListener =
            new ThirdPartyConnectionController.ThirdPartyConnectionChangeListener() {
        @Override
        public void onChange(ThirdPartyConnectionControllerChange value) {
            updateDescriptionAndButtons();
            // TIME_UPDATED arrives every second during the countdown and only changes the
            // countdown text, so the HTML note is rebuilt only on ENABLED or DISABLED.
            if (value != ThirdPartyConnectionControllerChange.TIME_UPDATED) {
                updateNoteOrTipsText();
            }
        }
    };

    final Runnable showReconnectSnackbarRunnable = new Runnable() {
        @Override
        public void run() {
            // A fresh snackbar is built for each reconnect and stored, so dispatchTouchEvent can
            // dismiss it early.
            snackbar = Snackbar.with(getApplicationContext());
            snackbar.duration(snackbarDuration);
            snackbar.text(getString(R.string.third_party_reconnection_message, getText(R.string.app_name)));

            snackbar.eventListener(new EventListenerAdapter() {

                @Override
                public void onDismiss(Snackbar dismissedSnackbar) {
                    // Clears the field when the snackbar closes on its own, so later touches don't
                    // act on a dismissed instance.
                    snackbar = null;
                }
            });
            SnackbarManager.show(snackbar, ThirdPartyAppSettingsActivity.this);
        }
    };

    /**
     * Enable or disable the feature views depending on the current connection
     * state and the state of the third party connection controller
     */
    void updateFeatureEnabledOrDisabled() {
        // Connected enables everything. Disconnected with discoverable mode off disables
        // everything. Disconnected with discoverable mode on leaves the views as they are.
        if (this.connectionController.isConnected()) {
            headerText.setEnabled(true);
            noteText.setEnabled(true);
            startButton.setEnabled(true);
            startButtonDescription.setEnabled(true);
        } else if (!thirdPartyController.isEnabled()) {
            headerText.setEnabled(false);
            noteText.setEnabled(false);
            startButton.setEnabled(false);
            startButtonDescription.setEnabled(false);
        }
    }

    /**
     * Update the content of start button description depending on the current state
     * of third party connection controller
     */
    void updateDescriptionAndButtons() {
        if (thirdPartyController.isEnabled()) {
            // Example: 185000 ms left gives 185 s, then minutes 3 and seconds 5, shown as "03:05".
            // A fresh five-minute countdown shows "05:00".
            long seconds = thirdPartyController.getDiscoverableTimeLeft() / 1000;
            long minutes = seconds / 60;
            seconds = seconds % 60;

            startButtonDescription.setText(
                getString(R.string.third_party_settings_stop_button_description,
                    getText(R.string.app_name), String.format(
                        Locale.getDefault(),
                        "%02d:%02d", minutes, seconds)));

            // Exactly one of start and cancel is visible: cancel while discoverable, start
            // otherwise.
            startButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            startButtonDescription.setText(getString(R.string.third_party_settings_start_button_description,
                            getText(R.string.app_name)));

            startButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Update the content of note text depending on the current state of third party connection controller
     */
    void updateNoteOrTipsText() {
        if (thirdPartyController.isEnabled()) {
            // The placeholder is inserted as the link target and must match the string checked in
            // linkMovementMethod.
            noteText.setText(Html.fromHtml(getString(R.string.third_party_settings_tip,
                    "heart_activity_mode_url")));
            noteText.setMovementMethod(linkMovementMethod);
        } else {
            noteText.setText(Html.fromHtml(getString(R.string.third_party_settings_note,
                    getString(R.string.app_name))));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only a finger-down above the snackbar's top edge dismisses it. The event is still
        // dispatched afterwards, so the touched view also receives it.
        if (this.snackbar != null
            && event.getAction() == MotionEvent.ACTION_DOWN
            && event.getY() < this.snackbar.getTop()) {
            this.snackbar.dismiss();
            this.snackbar = null;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Dialog fragment to show information of settings for third party connectivity.
     */
    public static class ThirdPartyNoticeDialogFragment extends DialogFragment {

        /**
         * Used as the fragment manager tag when the outer activity shows the dialog. The outer
         * class may read it because it is a nested member.
         */
        private static final String DISCOVER_TAG = "third_party_start_dialog_tag";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.third_party_settings_start_dialog_title);
            builder.setMessage(getString(R.string.third_party_settings_start_dialog_note, getResources().getText(R.string.app_name)));
            builder.setPositiveButton(R.string.third_party_settings_start_dialog_got_it,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // onConfirm is an empty hook, so the button only closes the dialog unless a
                    // subclass overrides it.
                    onConfirm();
                }
            });

            return builder.create();
        }

        /**
         * Called when the user confirms the notice.
         */
        protected void onConfirm() {
        }
    }
}
