/*
 * Opens URLs in a Custom Tab that shows the page title, uses a caller-given toolbar color and has
 * a back-arrow close icon. It also rewrites the URLSpans in a TextView into CustomChromeTabSpans,
 * so that tapping a link goes through openUrlInCustomTab instead of the default link handling.
 */
package com.velnenor.smartwear.uicomponents.chrome;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;

public final class CustomChromeTabUtil {

    public static void openUrlInCustomTab(Activity activity, String url, int toolbarColor) {
        Resources resources = activity.getResources();

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The close button takes a Bitmap, so the drawable resource is decoded here on every call.
        Bitmap closeIcon = BitmapFactory.decodeResource(resources, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        builder.setCloseButtonIcon(closeIcon);

        builder.setToolbarColor(toolbarColor);
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        // This extra is put straight onto the built intent by its string key, after build() has
        // run.
        customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

    public static void replaceWithCustomChromeTabSpans(TextView textView, int toolbarColor) {
        CharSequence text = textView.getText();
        // Text that is not already Spannable is copied into a SpannableString. The copy is set
        // back on the view below; otherwise the edits would not show.
        Spannable spannableText =
                text instanceof Spannable ? ((Spannable) text) : SpannableString.valueOf(text);

        URLSpan[] spans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannableText.getSpanStart(span);
            int end = spannableText.getSpanEnd(span);

            CustomChromeTabSpan customChromeTabSpan = new CustomChromeTabSpan(span.getURL(), toolbarColor);

            // The URLSpan is removed first, so only the custom span covers the range and handles
            // the tap.
            spannableText.removeSpan(span);
            spannableText.setSpan(customChromeTabSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableText);

        // Make the replaced spans clickable:
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
