package com.velnenor.hostapp.everest.softsetup.lifelog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogController;
import com.velnenor.smartwear.fitnesstracking.lifelog.LifeLogUtils;
import com.velnenor.smartwear.hostapp.analytics.AnalyticsController;

/**
 * This is the third screen of the LifeLog Soft Setup.
 */
public class GetItSoftSetupFragment extends LifeLogSoftSetupFragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The base call binds the view fields first. The get label set here is the starting text;
        // onResume replaces it once the install state is known.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        image.setImageResource(R.drawable.img_hand_soft_setup_lifelog);

        title.setText(R.string.soft_setup_lifelog_get_it_page_title);

        button.setText(R.string.soft_setup_lifelog_get_it_page_get_button);

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The analytics service may be absent, so the view is reported only when the lookup
        // returns a controller.
        AnalyticsController analyticsController = (AnalyticsController)
                activity.getApplicationContext().getSystemService(
                        "swap_feature_analytics");
        if (analyticsController != null) {
            analyticsController.pushAppView(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Text and click behaviour depend on the current install state, so they are rebuilt on
        // every resume. When the view is null, nothing is updated and no click listener is set.
        if (getView() != null) {

            final LifeLogController controller = (LifeLogController)
                    activity.getApplicationContext().getSystemService("swap_feature_lifelog");

            if (controller.isLifeLogKnown()) {
                // LifeLog is installed.
                description.setText(activity.getString(R.string.ll_card_message_txt,
                        activity.getString(R.string.app_name)));
                // Only the known state switches to the open label. Both other states end with the
                // get label.
                button.setText(R.string.soft_setup_lifelog_get_it_page_open_button);

            } else {
                // LifeLog is not known.
                if (LifeLogUtils.isInstalledAndOutdated(controller.context)) {
                    // LifeLog is outdated.
                    title.setText(R.string.ll_card_title_update);
                    description.setText(activity.getString(
                            R.string.ll_card_message_update_txt,
                            activity.getString(R.string.app_name)));

                } else {
                    // LifeLog is not installed.
                    title.setText(R.string.soft_setup_lifelog_get_it_page_title);
                    description.setText(R.string.soft_setup_lifelog_get_it_page_message);
                }
                // The outdated and the not-installed states share the get label, and all three
                // states share the same click action.
                button.setText(R.string.soft_setup_lifelog_get_it_page_get_button);
            }

            // Set the behavior of the button.
            button.setOnClickListener(new View.OnClickListener() {
                // Every tap hides the card and closes the whole soft setup activity, not just this
                // page, whatever the install state was.
                @Override
                public void onClick(final View v) {

                    // Hide the LifeLog soft setup card.
                    controller.enableSoftSetupCard(false);

                    // Download or start LifeLog.
                    LifeLogUtils.startLifeLog(activity);

                    // Close the soft setup.
                    activity.finish();
                }
            });
        }
    }
}
