/*
 * An image view that, when tapped, opens the URL from its link_url layout attribute through an
 * ACTION_VIEW intent, letting the system choose which app handles it.
 */
package com.velnenor.smartwear.uicomponents.linkview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velnenor.smartwear.uicomponents.R;

/**
 * An image view with a link that will lead to the URL when tapped.
 */
public class ImageLinkView extends ImageView implements android.view.View.OnClickListener {

    private String linkUrl;

    /**
     * This constructor reads no attributes and registers no click listener, so a view created this
     * way opens no link when tapped.
     */
    public ImageLinkView(Context context) {
        super(context);
    }

    public ImageLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ImageLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.linkview, 0, 0);
        linkUrl = typedArray.getString(R.styleable.linkview_link_url);
        // The URL string is read before recycling, because the typed array must not be used
        // afterwards.
        typedArray.recycle();

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(linkUrl));
        getContext().startActivity(intent);
    }
}
