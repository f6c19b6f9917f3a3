/*
 * Shows a live heart-rate value from a HeartrateController next to the latest body effort level
 * loaded by a BodyEffortLoader, followed by three expandable help sections. onAttach creates the
 * two timers and starts the loader, onCreate looks up the controller, and onCreateView builds the
 * extra views. onResume registers three controller listeners and resets the reading state, and
 * onPause undoes that. Sensor, availability, status and timer callbacks all end by writing
 * formatHeartRateData() into dataView, so heartRate is the single value they share. The update
 * timer takes this fragment as its timeout callback, so onTimerTimeout is where its expiry lands.
 */
package com.velnenor.smartwear.activitytracking.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.activitytracking.ui.loader.BodyEffortLoader;
import com.velnenor.smartwear.activitytracking.ui.util.ATCommonTimer;
import com.velnenor.smartwear.activitytracking.ui.util.ATCommonTimerTimeout;
import com.velnenor.smartwear.activitytracking.ui.util.ScreenOnTimer;
import com.velnenor.smartwear.fitnesstracking.localstorage.RelaxStressIntensity;
import com.velnenor.smartwear.sensordata.SensorAvailableListener;
import com.velnenor.smartwear.sensordata.SensorEvent;
import com.velnenor.smartwear.sensordata.SensorEventListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartRateStatusListener;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateController;
import com.velnenor.smartwear.sensordata.heartrate.HeartrateEvent;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The Activity Tracking detail fragment for the body effort type. Shows the
 * heart rate readings.
 */
public class BodyEffortActivityTrackingDetailsFragment
        extends BaseActivityTrackingDetailsFragment
        implements LoaderManager.LoaderCallbacks, ATCommonTimerTimeout {

    /**
     * Delay passed to the update timer on resume and after each positive reading.
     */
    static final long updateInterval = TimeUnit.SECONDS.toMillis(5);
    static final Class fragmentClass = BodyEffortActivityTrackingDetailsFragment.class;
    /**
     * Screen-on duration used on resume, when the sensor becomes available and when the status
     * turns bad.
     */
    static final long screenOnTimeout = TimeUnit.SECONDS.toMillis(60);
    /**
     * Shorter screen-on duration, started once per resume by setHeartRate when the first value
     * other than -1 arrives.
     */
    private static final long firstReadingTimeout = TimeUnit.SECONDS.toMillis(30);
    HeartrateController heartRateController;
    ScreenOnTimer screenOnTimer;
    ATCommonTimer updateTimer;
    /**
     * -1 means no value, and formatHeartRateData shows the unknown text for it. 0 comes from
     * onTimerTimeout or from a non-positive sensor reading and is formatted as a number.
     */
    float heartRate = -1;
    /**
     * Reset in each onResume so that the first-reading screen-on timeout can fire again after
     * every resume.
     */
    private boolean heartRateReceived;
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onChange(Object data) {
            final SensorEvent finalEvent = (SensorEvent) data;
            // The body is posted to the UI thread because it touches views and timers.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update when the fragment is no longer attached, for example when
                    // the posted runnable runs after removal.
                    if (isAdded()) {
                        if (finalEvent instanceof HeartrateEvent) {
                            float reading = ((HeartrateEvent)finalEvent).values[0];
                            // A reading of 0 or below counts as still measuring: the spinner shows
                            // and the update timer stops. A positive value hides the spinner and
                            // starts the timer again.
                            if (reading <= 0) {
                                showProgress();
                                updateTimer.stop();
                            } else {
                                hideProgress();
                                updateTimer.start(updateInterval);
                            }
                            // The raw reading is stored even when it is not positive, so a 0
                            // reading is shown as a number.
                            setHeartRate(reading);
                            dataView.setText(formatHeartRateData());
                        }
                    }
                }
            });
        }
    };
    private final SensorAvailableListener sensorAvailableListener = new SensorAvailableListener() {
        @Override
        public void onChange(Object data) {
            if (heartRateController.isSensorAvailable()) {
                screenOnTimer.start(screenOnTimeout);
                showProgress();
            } else {
                // Written straight to the field instead of through setHeartRate, so a lost sensor
                // never counts as a first reading.
                heartRate = -1;
                hideProgress();
                updateTimer.stop();
            }
            dataView.setText(formatHeartRateData());
        }
    };
    private final HeartRateStatusListener heartRateStatusListener = new HeartRateStatusListener() {
        @Override
        public void onChange(Object data) {
            // Only a bad status is handled. Recovery waits for the next sensor event, and
            // formatHeartRateData shows unknown for as long as statusOk is false.
            if (!heartRateController.statusOk) {
                screenOnTimer.start(screenOnTimeout);
                showProgress();
                setHeartRate(-1);
                dataView.setText(formatHeartRateData());
            }
        }
    };
    private TextView titleView;
    private TextView valueView;
    private TextView updatedTimeView;
    private DateFormat timeFormat;

    ScrollView scrollView;
    RelativeLayout headerLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both timers are created here, before onResume and onPause use them. The loader results
        // go to this fragment's LoaderCallbacks.
        screenOnTimer = new ScreenOnTimer(getActivity());
        updateTimer = new ATCommonTimer(this);
        getLoaderManager().initLoader(R.id.at_loader, null, this);
    }

    @Override
    protected int getImageResId() {
        return R.drawable.img_details_body_effort;
    }

    @Override
    protected int getTitleResId() {
        return R.string.at_pulse_current;
    }

    @Override
    protected int getSubtitleResId() {
        return R.string.at_bpm;
    }

    @Override
    protected CharSequence getDescription() {
        return getString(R.string.at_body_effort_description, getString(R.string.app_name));
    }

    @Override
    protected int getLifelogDescriptionResId() {
        return R.string.at_lifelog_body_effort_description;
    }

    @Override
    protected int getLifelogDescription2ResId() {
        return R.string.at_lifelog_body_effort_description_2;
    }

    @Override
    protected String getLifelogActivityType() {
        return "BodyEffort";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is fetched as a system service by string key from the application context
        // and cast. The listeners and the formatter dereference it without a null check.
        heartRateController = (HeartrateController)activity.getApplicationContext().getSystemService(
                "swap_feature_sensor_heartrate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Arrival times of the loaded effort are shown as 24-hour hours and minutes in the
        // device's default time zone.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getDefault());
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        LinearLayout rootLayout = (LinearLayout)view.findViewById(R.id.root_layout);
        // Appearing children and the shift on disappearance start 50 ms late, and each animation
        // runs for 150 ms.
        rootLayout.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 50);
        rootLayout.getLayoutTransition().setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 50);
        rootLayout.getLayoutTransition().setDuration(150);
        rootLayout.getLayoutTransition().addTransitionListener(
                new LayoutTransition.TransitionListener() {

                    @Override
                    public void startTransition(LayoutTransition transition, ViewGroup container,
                            View view, int transitionType) {
                    }

                    @Override
                    public void endTransition(LayoutTransition transition, ViewGroup container,
                            View view, int transitionType) {
                        // Once a child has finished appearing, such as an expanded description,
                        // the scroll view moves just far enough to reveal its bottom. Example:
                        // bottom 1200, scrollY 300 and scroll view bottom 800 give a scroll of 100
                        // px. A value of 0 or less means it is already visible.
                        if (transitionType == LayoutTransition.APPEARING) {
                            int amountToScroll = view.getBottom() - scrollView.getScrollY()
                                    - scrollView.getBottom();
                            if (amountToScroll > 0) {
                                scrollView.smoothScrollBy(0, amountToScroll);
                            }
                        }
                    }
                });

        headerLayout = (RelativeLayout)view.findViewById(R.id.header_layout);
        ViewGroup detailsBox = (ViewGroup)view.findViewById(R.id.details_extra_header);
        // add the body effort item to the details box
        View item = View.inflate(getActivity(), R.layout.at_body_effort_item, null);
        titleView = (TextView)item.findViewById(R.id.at_body_effort_title);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        valueView = (TextView)item.findViewById(R.id.at_body_effort_value);
        updatedTimeView = (TextView)item.findViewById(R.id.at_body_effort_updated_time);
        detailsBox.addView(item);

        // The argument picks the section that opens at start: 1 opens heart activity, 2 opens
        // troubleshooting, and any other value leaves all of them collapsed.
        int expand = 0;
        if (getArguments() != null) {
            expand = getArguments().getInt("extra_expand_section", 0);
        }
        LinearLayout expandableSectionsLayout = (LinearLayout)view.findViewById(
                R.id.expandable_sections_layout);
        // All three sections are inserted at this same index, so each new pair pushes the earlier
        // ones down. The order on screen is therefore how it works, heart activity, then
        // troubleshooting, the reverse of the calls.
        int insertPosition = expandableSectionsLayout.getChildCount();
        final View troubleshootingView = addExpandable(expandableSectionsLayout, insertPosition,
                getString(R.string.at_body_effort_troubleshooting_title),
                Html.fromHtml(getString(R.string.at_body_effort_troubleshooting,
                        getString(R.string.app_name), getString(R.string.no_pulse_troubleshooting_url),
                        getString(R.string.app_name))), expand == 2,
                        R.drawable.body_effort_trouble_shooting);
        final View heartActivityView = addExpandable(expandableSectionsLayout, insertPosition,
                getString(R.string.at_body_effort_heart_activity_title),
                Html.fromHtml(getString(R.string.at_body_effort_heart_activity,
                        getString(R.string.app_name))), expand == 1,
                        R.drawable.body_effort_heart_activity_mode);
        addExpandable(
                expandableSectionsLayout,
                insertPosition,
                getString(R.string.at_body_effort_how_it_works_title),
                Html.fromHtml(getString(R.string.at_body_effort_how_it_works,
                        getString(R.string.app_name), getString(R.string.app_name),
                        getString(R.string.app_name))), false,
                        R.drawable.body_effort_how_it_works);
        // For a preset section, the scroll listener jumps to its header after the first layout.
        if (expand == 2) {
            scrollView.addOnLayoutChangeListener(new ScrollViewLayoutListener(troubleshootingView));
        } else if (expand == 1) {
            scrollView.addOnLayoutChangeListener(new ScrollViewLayoutListener(heartActivityView));
        }
        rootLayout.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
        // attachToRoot is true, so the footer is appended as the last child of rootLayout.
        inflater.inflate(R.layout.at_body_effort_details_footer, rootLayout, true);
        return view;
    }

    /**
     * Inflates a clickable header and its description, then inserts both at index and index + 1
     * and returns the header. The header is what the scroll listener targets.
     */
    private View addExpandable(LinearLayout parent, int index, String title,
            CharSequence description, boolean defaultExpanded,
            int drawableId) {
        final View item = View.inflate(getActivity(), R.layout.at_expandable_header_item, null);
        TextView title1 = (TextView)item.findViewById(R.id.title);
        title1.setText(title);
        final ImageView imageView = (ImageView)item.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.at_icon_open_arrow);
        final View descriptionItem = View.inflate(getActivity(), R.layout.at_expandable_description_item, null);
        ImageView descriptionImage = (ImageView)descriptionItem.findViewById(R.id.description_image);
        descriptionImage.setImageResource(drawableId);
        TextView descriptionText = (TextView)descriptionItem.findViewById(R.id.description);
        descriptionText.setText(description);
        // Link spans in the description are swapped for custom tab spans using the body effort
        // color.
        CustomChromeTabUtil.replaceWithCustomChromeTabSpans(descriptionText,
                getResources().getColor(R.color.at_body_effort));
        // show links in the standard text color
        descriptionText.setLinkTextColor(descriptionText.getCurrentTextColor());
        // The preset expansion is applied before the views are attached, so it does not pass
        // through the scroll-into-view transition.
        if (defaultExpanded) {
            toggleExpandedState(imageView, descriptionItem);
        }
        item.findViewById(R.id.expandable_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleExpandedState(imageView, descriptionItem);
                    }
                });
        parent.addView(item, index);
        parent.addView(descriptionItem, index + 1);
        return item;
    }

    /**
     * The description's visibility is the only expanded state. Each call flips it between VISIBLE
     * and GONE and swaps the arrow icon to match.
     */
    static void toggleExpandedState(final ImageView imageView, final View description) {
        if (description.getVisibility() == View.VISIBLE) {
            description.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.at_icon_open_arrow);
        } else {
            description.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.at_icon_close_arrow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are registered before availability is checked, so an availability change after
        // the check still reaches the fragment.
        heartRateController.registerListener(sensorListener);
        heartRateController.registerSensorAvailableListener(sensorAvailableListener);
        heartRateController.registerStatusListener(heartRateStatusListener);
        heartRateReceived = false;
        setHeartRate(-1);
        // Without an available sensor, no timers start and the display shows unknown until
        // sensorAvailableListener fires.
        if (heartRateController.isSensorAvailable()) {
            screenOnTimer.start(screenOnTimeout);
            updateTimer.start(updateInterval);
            showProgress();
        }
        dataView.setText(formatHeartRateData());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering and stopping both timers keeps controller and timer callbacks from
        // updating the paused fragment.
        heartRateController.unregisterListener(sensorListener);
        heartRateController.unregisterSensorAvailableListener(sensorAvailableListener);
        heartRateController.unregisterStatusListener(heartRateStatusListener);
        setHeartRate(-1);
        screenOnTimer.stop();
        updateTimer.stop();
        hideProgress();
    }

    /**
     * An unknown result comes from a bad status or from heartRate equal to -1. Otherwise the
     * value, 0 included, goes through getFormattedNumber.
     */
    String formatHeartRateData() {
        if (!heartRateController.statusOk) {
            return getString(R.string.unknown_activity_value);
        } else {
            return heartRate != -1 ? getFormattedNumber(heartRate)
                    : getString(R.string.unknown_activity_value);
        }
    }

    void setHeartRate(float heartRate) {
        // Only the first value other than -1 since the flag was last cleared starts the 30 s
        // screen-on timer. Example: after a resume, 72 sets the flag and starts the timer, a later
        // 75 only stores the value, and a timeout's 0 also counts as first if nothing came before
        // it.
        if (-1 != heartRate && !heartRateReceived) {
            heartRateReceived = true;
            screenOnTimer.start(firstReadingTimeout);
        }
        this.heartRate = heartRate;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The application context is passed to the loader.
        return new BodyEffortLoader(getActivity().getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Writes to valueView and uses timeFormat, both of which are set in onCreateView, so
        // results have to arrive after the view exists.
        RelaxStressIntensity relaxStressIntensity = (RelaxStressIntensity) result;
        if (relaxStressIntensity == null) {
            valueView.setText(R.string.unknown_activity_value);
            updatedTimeView.setVisibility(View.GONE);
        } else {
            // An effort type that matches none of the four known values keeps the unknown text,
            // but the update time is still shown.
            int resId = R.string.unknown_activity_value;
            int effortType = relaxStressIntensity.bodyEffortType;
            if (effortType == RelaxStressIntensity.BodyEffortType.RECOVERY) {
                resId = R.string.at_body_effort_recovery;
            } else if (effortType == RelaxStressIntensity.BodyEffortType.LOW) {
                resId = R.string.at_body_effort_low;
            } else if (effortType == RelaxStressIntensity.BodyEffortType.MEDIUM) {
                resId = R.string.at_body_effort_medium;
            } else if (effortType == RelaxStressIntensity.BodyEffortType.HIGH) {
                resId = R.string.at_body_effort_high;
            }
            valueView.setText(resId);
            updatedTimeView.setVisibility(View.VISIBLE);
            // The timestamp is treated as epoch milliseconds by Date and shown as HH:mm inside the
            // update-time string.
            updatedTimeView.setText(getString(R.string.at_body_effort_update_time, timeFormat.format(new Date(relaxStressIntensity.timestamp))));
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onTimerTimeout() {
        showProgress();
        setHeartRate(0);
        dataView.setText(formatHeartRateData());
    }

    // Scrolls to the given section once the scroll view has been laid out.
    private class ScrollViewLayoutListener implements View.OnLayoutChangeListener {
        private final View target;

        private ScrollViewLayoutListener(View target) {
            this.target = target;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener removes itself on its first callback, so the jump to the section
            // happens once and later relayouts leave the user's scroll alone.
            scrollView.removeOnLayoutChangeListener(this);
            // Posted so the scroll runs after the current layout pass, when the heights are final.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The target offset adds the header height to the section's top. Example: a
                    // 400 px header and a section top of 250 give scrollTo(0, 650).
                    scrollView.scrollTo(0, headerLayout.getHeight() + target.getTop());
                }
            });
        }
    }
}
