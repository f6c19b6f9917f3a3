/*
 * Defines a clickable text span that opens its stored URL in a Custom Tab with the stored toolbar
 * color.
 */
package com.velnenor.smartwear.uicomponents.chrome;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CustomChromeTabSpan extends ClickableSpan {

    private final String url;
    private final int toolbarColor;

    public CustomChromeTabSpan(String url, int toolbarColor) {
        this.url = url;
        this.toolbarColor = toolbarColor;
    }

    @Override
    public final void onClick(View v) {
        // The view's context must be an Activity, or this cast throws a ClassCastException.
        CustomChromeTabUtil.openUrlInCustomTab((Activity) v.getContext(), url, toolbarColor);
    }
}
