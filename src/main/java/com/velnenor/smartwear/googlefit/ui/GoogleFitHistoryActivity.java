/*
 * Lets the user pick a start time, an end time and an optional data type, then reads Google Fit
 * history for that range and prints each returned data point into a text log. onCreate wires the
 * views, sets the default range to the last seven days and builds the GoogleApiClient. Both the
 * client's onConnected callback and the request button launch a GoogleFitDataDownloader, while
 * onStart connects the client and onStop disconnects it. The downloader runs off the UI thread and
 * reads the shared filterType, startCalendar and endCalendar fields. It blocks on the read for up
 * to one minute and passes each output line to appendText, which posts it to the UI thread.
 */
package com.velnenor.smartwear.googlefit.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.velnenor.smartwear.googlefit.GoogleFitController;
import com.velnenor.smartwear.googlefit.R;
import com.velnenor.smartwear.uicomponents.dialog.DialogFragmentUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * An Activity showing a log view of a data set read from Google Fit. The view has options for filtering the request. By default the filter covers the last 7 days.
 */
public class GoogleFitHistoryActivity extends ActionBarActivity {

    /**
     * Used for downloading data from Google Fit.
     */
    GoogleApiClient apiClient = null;

    /**
     * Our filter only supports a single DataType - if this is null, we retrieve all types.
     */
    DataType filterType;

    /**
     * The TextView where log messages are stored.
     */
    TextView logView;

    /**
     * Labels for the date and time parts of startCalendar and endCalendar; clicking one opens the
     * matching picker dialog, and updateUI rewrites all four together.
     */
    private TextView startDateView, startTimeView, endDateView, endTimeView;

    /**
     * These objects store parts of the start and end time filter values.
     */
    Calendar startCalendar, endCalendar;

    /**
     * Builds the screen and the API client; apiClient is only created here and is connected later
     * in onStart, so it is non-null by the time onStart and onStop use it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_history_log_layout);

        // Initialize Toolbar
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar_actionbar));
        // Enabling home-as-up makes the toolbar's navigation icon arrive in onOptionsItemSelected
        // as android.R.id.home.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Initialize GUI
        startDateView = (TextView)findViewById(R.id.filter_start_date_textview);
        startTimeView = (TextView)findViewById(R.id.filter_start_time_textview);
        endDateView = (TextView)findViewById(R.id.filter_end_date_textview);
        endTimeView = (TextView)findViewById(R.id.filter_end_time_textview);
        logView = (TextView)findViewById(R.id.google_fit_history_log_text_view);
        final Spinner activityTypeSpinner = (Spinner)findViewById(R.id.filter_activity_type);
        // The spinner shows the google_fit_filter_types array, and onItemSelected re-reads that
        // same array, so a spinner position indexes the same label in both places.
        ArrayAdapter<CharSequence> spinnerAdapter =
                ArrayAdapter.createFromResource(this, R.array.google_fit_filter_types, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activityTypeSpinner.setAdapter(spinnerAdapter);
        activityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Starts as null, so an entry matching neither the step-count label nor the hr
                // label leaves filterType null, and the downloader then reads DataType.l and
                // DataType.a together.
                DataType newSelectedFilterType = null;
                String[] types = getResources().getStringArray(R.array.google_fit_filter_types);
                // Because the adapter was built from this array, an index outside it means the two
                // disagree; the method throws rather than silently picking a wrong type.
                if (position < 0 || position >= types.length) {
                    // This shouldn't happen.
                    throw new ArrayIndexOutOfBoundsException("Mismatch between string array size and selected filter index.");
                } else if (types[position].equals(getResources().getString(R.string.google_fit_step_count_delta))) {
                    // Matching is by label text, so the array can be reordered freely, but a label
                    // that no longer equals its string resource falls back to null.
                    newSelectedFilterType = DataType.a;
                } else if (types[position].equals(getResources().getString(R.string.google_fit_hr_sum))) {
                    newSelectedFilterType = DataType.l;
                }
                // Only stored here; no read starts until the button is pressed or the client
                // connects again.
                filterType = newSelectedFilterType;
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        final Button requestData = (Button)findViewById(R.id.update_filter_button);
        requestData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A read needs a connected client, and the button can be pressed before
                // onConnected has run or after onStop has disconnected.
                if (apiClient != null && apiClient.isConnected()) {
                    // Clearing before the task starts keeps the new run's output from being
                    // appended below the previous run's log.
                    logView.setText("");
                    new GoogleFitDataDownloader(GoogleFitHistoryActivity.this).execute();
                } else {
                    final String message = getString(R.string.google_fit_not_connected);
                    // The click already runs on the UI thread, so this post only queues the toast
                    // for the next pass of the message loop.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GoogleFitHistoryActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Default range: start is now minus seven calendar days and end is now, e.g. opened on the
        // 10th at 14:30, the range runs from the 3rd at 14:30 to the 10th at 14:30.
        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DAY_OF_MONTH, -7);
        endCalendar = Calendar.getInstance();

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is seeded with the current start instant, so it opens on the value
                // already shown in the label.
                SetFilterDateFragment dateListener = SetFilterDateFragment.newInstance(startCalendar.getTimeInMillis());
                dateListener.filterDateListener = new SetFilterDateFragment$OnFilterDateSetListener() {
                    @Override
                    public void onFilterDateSet(final int year, final int month, final int dayOfMonth) {
                        // Calendar.set with year, month and day keeps the existing hour, minute
                        // and second, so only the date part of the start changes; Calendar counts
                        // January as month 0.
                        startCalendar.set(year, month, dayOfMonth);
                        updateUI();
                    }
                };
                DialogFragmentUtil.show(getFragmentManager(), dateListener, "set_filter_time_fragment");
            }
        });

        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SetFilterTimeFragment timeListener = SetFilterTimeFragment.newInstance(startCalendar.getTimeInMillis());
                timeListener.filterTimeListener = new SetFilterTimeFragment$OnFilterTimeSetListener() {
                    @Override
                    public void onFilterTimeSet(final int hourOfDay, final int minute) {
                        // The current year, month and day are passed back in so only hour and
                        // minute change; seconds and milliseconds keep their old values, so the
                        // time label can show a nonzero second.
                        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                        updateUI();
                    }
                };
                DialogFragmentUtil.show(getFragmentManager(), timeListener, "set_filter_date_fragment");
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same flow as the start date, but it edits endCalendar.
                SetFilterDateFragment dateListener = SetFilterDateFragment.newInstance(endCalendar.getTimeInMillis());
                dateListener.filterDateListener = new SetFilterDateFragment$OnFilterDateSetListener() {
                    @Override
                    public void onFilterDateSet(final int year, final int month, final int dayOfMonth) {
                        endCalendar.set(year, month, dayOfMonth);
                        updateUI();
                    }
                };
                DialogFragmentUtil.show(getFragmentManager(), dateListener, "set_filter_time_fragment");
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SetFilterTimeFragment timeListener = SetFilterTimeFragment.newInstance(endCalendar.getTimeInMillis());
                timeListener.filterTimeListener = new SetFilterTimeFragment$OnFilterTimeSetListener() {
                    @Override
                    public void onFilterTimeSet(final int hourOfDay, final int minute) {
                        // Only hour and minute of the end change; the date chosen earlier is kept.
                        endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                        updateUI();
                    }
                };
                DialogFragmentUtil.show(getFragmentManager(), timeListener, "set_filter_date_fragment");
            }
        });

        // Fills the four labels once with the default range before any dialog is used.
        updateUI();

        // Create a GoogleApiClient object.
        GoogleFitController smartWearGoogleFit = (GoogleFitController)getApplicationContext().getSystemService("swap_feature_google_fit");
        GoogleApiClient.Builder builder = smartWearGoogleFit.getApiClientBuilder(this);
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(final Bundle bundle) {
                // Clear the text log on every connection to Google Fit.
                logView.setText("");
                // Each successful connection, including the one after every onStart, clears the
                // log and starts a fresh read with the current filter and range.
                new GoogleFitDataDownloader(GoogleFitHistoryActivity.this).execute();
            }

            @Override
            public void onConnectionSuspended(final int cause) {
                // Only the two named suspension causes write a log line; any other cause value
                // adds nothing to the log.
                if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                    appendText(getString(R.string.google_fit_error_network));
                } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                    appendText(getString(R.string.google_fit_error_service));
                }
            }
        });
        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(final ConnectionResult result) {
                // The ConnectionResult text is placed into the google_fit_connection_failed format
                // string, and no resolution is attempted, so the failure only appears in the log.
                appendText(getString(R.string.google_fit_connection_failed, result.toString()));
            }
        });
        apiClient = builder.build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect returns at once; the first read starts from onConnected, not here.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnect is skipped when the client never reached the connected state.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // The up arrow closes this activity instead of navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void updateUI() {
        // Renders both calendars with the device locale, e.g. 7 March at 09:05:00 shows as a date
        // label in yyyy.MM.dd form and a time label 09:05:00.
        startDateView.setText(getFormattedTime("yyyy.MM.dd", startCalendar.getTimeInMillis()));
        startTimeView.setText(getFormattedTime("HH:mm:ss", startCalendar.getTimeInMillis()));
        endDateView.setText(getFormattedTime("yyyy.MM.dd", endCalendar.getTimeInMillis()));
        endTimeView.setText(getFormattedTime("HH:mm:ss", endCalendar.getTimeInMillis()));
    }

    private static String getFormattedTime(final String format, final long timestamp) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls; format accepts the long timestamp as a Number of milliseconds.
        return new SimpleDateFormat(format, Locale.getDefault()).format(timestamp);
    }


    /**
     * Prints a text message to the log view.
     *
     * @param text
     *            to print.
     */
    final void appendText(final String text) {
        // The log view is only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call adds one line, and an empty text gives a blank separator line;
                // runOnUiThread queues the posts in call order, so lines from one run keep their
                // order.
                logView.append(text + "\n");
            }
        });
    }

    /**
     * Static nested class that reaches the activity only through its explicit field; it returns
     * nothing and writes all output through activity.appendText, so there is no onPostExecute
     * step.
     */
    private static final class GoogleFitDataDownloader extends AsyncTask<Void, Void, Void> {

        final GoogleFitHistoryActivity activity;

        private GoogleFitDataDownloader(final GoogleFitHistoryActivity renderer) {
            activity = renderer;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // filterType is read once here to choose the request, while the print loops below
            // check activity.filterType again to decide whether to print type lines.
            DataType dataTypeFilter = activity.filterType;

            // The request covers the time between the start and end filter values.
            DataReadRequest.Builder dataReadBuilder = new DataReadRequest.Builder().setTimeRange(activity.startCalendar.getTimeInMillis(),
                    activity.endCalendar.getTimeInMillis(), TimeUnit.MILLISECONDS);

            // Stays null when the range is rejected or when filterType matches neither DataType.l
            // nor DataType.a, and a null request skips the read entirely.
            DataReadRequest readRequest = null;
            // If a filter is set, then set it appropriately.
            if (!activity.startCalendar.before(activity.endCalendar)) {
                // Handle this case with an error message.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calendar.before is strict, so equal start and end times are rejected
                        // too; e.g. both set to 10:00 gives this toast and no read.
                        Toast.makeText(activity, "Start time must happen before end time. Ignoring request.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (dataTypeFilter == null) {
                // With no filter, both types are requested in one read, and each printed point
                // then also gets a type line.
                dataReadBuilder.read(DataType.l).read(DataType.a);
                readRequest = dataReadBuilder.build();
            } else if (dataTypeFilter == DataType.l) {
                // A single-type request; the type line is left out of the output because every
                // point shares this type.
                dataReadBuilder.read(DataType.l);
                readRequest = dataReadBuilder.build();
            } else if (dataTypeFilter == DataType.a) {
                dataReadBuilder.read(DataType.a);
                readRequest = dataReadBuilder.build();
            }
            if (readRequest != null) {
                // await blocks for at most one minute, which is allowed here because
                // doInBackground runs off the UI thread.
                final DataReadResult dataReadResult = Fitness.p.readData(activity.apiClient, readRequest).await(1, TimeUnit.MINUTES);

                // If the DataReadRequest object specified aggregated data, dataReadResult will be returned as buckets
                // containing DataSets, instead of just DataSets.
                if (dataReadResult.d.size() > 0) {
                    // The d list is checked first; when it has entries, the b branch below is
                    // skipped, so a run prints only one of the two layouts.
                    activity.appendText(activity.getString(R.string.google_fit_history_log_returned_buckets, dataReadResult.d.size()));
                    for (Bucket bucket : dataReadResult.d) {
                        List<DataSet> dataSets = bucket.g;
                        // Prints the data set count for each bucket before that bucket's points,
                        // so the log is grouped by bucket.
                        activity.appendText(activity.getString(R.string.google_fit_history_log_returned_data_sets_in_bucket, dataSets.size()));
                        for (DataSet dataSet : dataSets) {
                            if (Collections.unmodifiableList(dataSet.c).size() == 0) {
                                // An empty point list prints one notice instead of any timestamps.
                                activity.appendText(activity.getString(R.string.google_fit_history_log_returned_no_data_points));
                            } else {
                                // A fixed UK locale keeps per-point timestamps in one format
                                // regardless of the device locale, unlike the filter labels.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.UK);
                                // Blank line separating this data set's points from the previous
                                // output.
                                activity.appendText("");
                                for (DataPoint dp : Collections.unmodifiableList(dataSet.c)) {
                                    // The type line only appears when unfiltered, since with a
                                    // filter every point has the same type.
                                    if (activity.filterType == null) {
                                        activity.appendText(activity.getString(R.string.google_fit_history_log_type, dp.b.b.U));
                                    }
                                    // Each point prints as a start–end interval in milliseconds
                                    // converted to the yyyy.MM.dd HH:mm:ss form.
                                    activity.appendText(dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)) + " - "
                                            + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
                                    // A source line appears only when dp.f is present, using its
                                    // app package name.
                                    if (dp.f != null) {
                                        String packageName = dp.f.getAppPackageName();
                                        activity.appendText(activity.getString(R.string.google_fit_history_log_source, packageName));
                                    }
                                    for (Field field : dp.b.b.V) {
                                        // One line per field in dp.b.b.V, pairing field.X with the
                                        // point's value for that field.
                                        activity.appendText(activity.getString(R.string.google_fit_history_log_field, field.X, dp.getValue(field)));
                                    }
                                    // A blank line after each point keeps consecutive points
                                    // visually separated.
                                    activity.appendText("");
                                }
                            }
                        }
                    }
                } else if (dataReadResult.b.size() > 0) {
                    // If the DataReadRequest object specified raw data (non-aggregated), dataReadResult will be returned as DataSets instead of as buckets.
                    activity.appendText(activity.getString(R.string.google_fit_history_log_returned_data_sets, dataReadResult.b.size()));
                    // Same per-point layout as the bucket branch, one nesting level shallower and
                    // without per-bucket counts.
                    for (DataSet dataSet : dataReadResult.b) {
                        if (Collections.unmodifiableList(dataSet.c).size() == 0) {
                            activity.appendText(activity.getString(R.string.google_fit_history_log_returned_no_data_points));
                        } else {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.UK);
                            activity.appendText("");
                            for (DataPoint dp : Collections.unmodifiableList(dataSet.c)) {
                                if (activity.filterType == null) {
                                    // As in the bucket branch, the type line is printed only when
                                    // no filter is set.
                                    activity.appendText(activity.getString(R.string.google_fit_history_log_type, dp.b.b.U));
                                }
                                activity.appendText(dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)) + " - "
                                        + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
                                if (dp.f != null) {
                                    String packageName = dp.f.getAppPackageName();
                                    // Source line written only for points whose dp.f is present.
                                    activity.appendText(activity.getString(R.string.google_fit_history_log_source, packageName));
                                }
                                for (Field field : dp.b.b.V) {
                                    activity.appendText(activity.getString(R.string.google_fit_history_log_field, field.X, dp.getValue(field)));
                                }
                                activity.appendText("");
                            }
                        }
                    }
                }
            }

            // Returns null because the result type is Void and all output has already been posted
            // to the log.
            return null;
        }
    }
}
