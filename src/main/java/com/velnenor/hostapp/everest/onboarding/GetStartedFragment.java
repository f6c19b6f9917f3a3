/*
 * First onboarding screen. It shows the app name, an HTML description and a footer built from a
 * terms string. The footer button asks the system to enable Bluetooth when it is off, and
 * otherwise hands control to the host activity through the listener set in onAttach. The host must
 * implement GetStartedListener, and onAttach must run before any tap because it creates the
 * Bluetooth adapter. In the footer text, links whose URL is the personal-data placeholder become
 * spans that open the personal data dialog. Other links are then passed to CustomChromeTabUtil.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingFullScrollFragment;
import com.velnenor.smartwear.hostapp.bluetooth.AndroidBluetoothAdapter;
import com.velnenor.smartwear.uicomponents.chrome.CustomChromeTabUtil;
import com.velnenor.smartwear.uicomponents.span.SpanifyPattern$PatternSpan;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Onboarding get started screen.
 */
public class GetStartedFragment extends OnboardingFullScrollFragment {
    public static final String TAG = GetStartedFragment.class.getSimpleName();

    private static final Pattern PERSONAL_DATA_PATTERN =
            Pattern.compile("^dialog:\\/\\/personal\\_data$");

    AndroidBluetoothAdapter bluetoothAdapter;
    GetStartedFragment$GetStartedListener listener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This throws ClassCastException if the host activity does not implement the listener.
        listener = (GetStartedFragment$GetStartedListener) activity;
        bluetoothAdapter = new AndroidBluetoothAdapter();
    }

    @Override
    public final void onSetupView() {
        footerButton.setVisibility(View.VISIBLE);
        footerButton.setText(R.string.startup_get_started_button);
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When Bluetooth is off, only the system enable request is started and no result
                // is handled here. The user has to tap again afterwards to proceed.
                if (!bluetoothAdapter.isEnabled()) {
                    final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                } else {
                    listener.onGetStartedClick();
                }
            }
        });

        title.setText(R.string.app_name);
        description.setText(Html.fromHtml(getString(R.string.startup_app_description)));

        bodyImage.setImageResource(R.drawable.img_hand);
        footerText.setVisibility(View.VISIBLE);

        // The placeholder URL is passed as a format argument. Where the string uses it as a link
        // target, Html.fromHtml turns it into a URLSpan that the loop below replaces.
        footerText.setText(Html.fromHtml(getString(
                R.string.startup_terms_of_usage_2,
                getString(R.string.terms_of_use_url),
                "dialog://personal_data",
                getString(R.string.app_name))));

        final SpanifyPattern$PatternSpan span = new SpanifyPattern$PatternSpan(PERSONAL_DATA_PATTERN,
                new GetStartedFragment$PersonalDataDialogSpan());
        final List<SpanifyPattern$PatternSpan> patternSpans = Collections.singletonList(span);

        final CharSequence text = footerText.getText();
        final Spannable spannable;
        // Text from Html.fromHtml may not be Spannable, so it is copied when needed so that spans
        // can be added. The copy is shown only if it is set back.
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = SpannableString.valueOf(text);
        }
        boolean spansApplied = false;
        for (SpanifyPattern$PatternSpan patternSpan : patternSpans) {
            // Replace URL spans whose URL matches the pattern
            final URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                if (patternSpan.pattern.matcher(urlSpan.getURL()).matches()) {
                    final int start = spannable.getSpanStart(urlSpan);
                    final int end = spannable.getSpanEnd(urlSpan);
                    spannable.removeSpan(urlSpan);
                    // The new clickable span covers exactly the characters of the removed link.
                    spannable.setSpan(patternSpan.span, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansApplied = true;
                }
            }
            // Apply the span to plain text matching the pattern
            final Matcher matcher = patternSpan.pattern.matcher(spannable);
            while (matcher.find()) {
                spannable.setSpan(patternSpan.span, matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spansApplied = true;
            }
        }
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. Setting the text
        // again displays the copy when one was made.
        if (spansApplied) {
            footerText.setMovementMethod(LinkMovementMethod.getInstance());
            footerText.setText(spannable);
        }

        // This runs after the swap, so the personal-data link reaches this call as a ClickableSpan
        // rather than a URLSpan.
        CustomChromeTabUtil.replaceWithCustomChromeTabSpans(footerText,
                getResources().getColor(R.color.colorPrimaryDark));
        // Links are drawn in the footer's own text color instead of a separate link color.
        footerText.setLinkTextColor(footerText.getCurrentTextColor());
    }
}
