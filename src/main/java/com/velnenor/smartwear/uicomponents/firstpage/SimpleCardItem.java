package com.velnenor.smartwear.uicomponents.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;

/**
 * Abstract base class for simple card items.
 * Implement this class to create a card suitable for your need.
 */
public abstract class SimpleCardItem extends FirstPageItem {

    private final int iconResId;
    private final int backgroundResId;
    private final String title;
    private final String subtitle;
    private final String description;
    private final boolean enabled;
    private final ImageView.ScaleType scaleType;
    final SimpleCardItem$CardIntent intent;
    final String transitionName;

    /**
     * Constructor for the card item.
     *
     * @param iconResId Drawable resource of the icon, -1 for no icon.
     * @param title The title text.
     * @param subtitle The subtitle text.
     * @param description The description text.
     * @param intent The target intent to launch when click on item.
     * @param enabled Whether the item is enabled; a disabled item is shown with a mask.
     * @param scaleType The scale type used when setting a image from the iconResId.
     * @param viewType The view type for this item.
     */
    public SimpleCardItem(final int iconResId, final String title, final String subtitle,
                          final String description, final Intent intent,
                          final boolean enabled, final ImageView.ScaleType scaleType,
                          final int viewType) {
        super(viewType);
        this.iconResId = iconResId;
        // This constructor never sets a background or a transition, so those branches in
        // bindViewHolder never run for it.
        this.backgroundResId = -1;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.transitionName = null;
        // The intent is wrapped even when it is null, so intent.intent may be null but intent
        // itself never is.
        this.intent = new SimpleCardItem$CardIntent(intent);
        this.enabled = enabled;
        this.scaleType = scaleType;
    }

    @Override
    public void bindViewHolder(final Context context, final RecyclerView.ViewHolder holder) {
        try {
            // The holder must be the one made by createViewHolder; any other holder type leaves
            // the views unbound.
            final SimpleCardItem$ViewHolder viewHolder = (SimpleCardItem$ViewHolder) holder;
            // The scale type is set even when there is no icon.
            viewHolder.icon.setScaleType(scaleType);
            // -1 means no icon; the holder's current image is then left as it is.
            if (iconResId != -1) {
                Drawable drawable = ResourcesCompat.getDrawable(
                        context.getResources(), iconResId, null);
                viewHolder.icon.setImageDrawable(drawable);
            }
            if (backgroundResId != -1) {
                Drawable drawable = ResourcesCompat.getDrawable(
                        context.getResources(), backgroundResId, null);
                viewHolder.icon.setBackground(drawable);
            }
            setTextView(viewHolder.textRow1, title);
            setTextView(viewHolder.textRow2, subtitle);
            setTextView(viewHolder.textRow3, description);
            // Without an intent the click listener is cleared, so a recycled view does not keep an
            // earlier item's listener.
            if (intent.intent != null) {
                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A scene transition needs an Activity context and the shared icon view as
                        // its element.
                        if (transitionName != null) {
                            context.startActivity(intent.intent,
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                                            (Activity) context,
                                            viewHolder.icon,
                                            transitionName).toBundle());
                        } else {
                            context.startActivity(intent.intent);
                        }
                    }
                });
            } else {
                viewHolder.cardView.setOnClickListener(null);
            }
            // Both the click state and the mask follow enabled, so a disabled card gets no clicks
            // and shows the mask.
            viewHolder.cardView.setEnabled(enabled);
            if (enabled) {
                viewHolder.disabledMask.setVisibility(View.GONE);
            } else {
                viewHolder.disabledMask.setVisibility(View.VISIBLE);
            }
        } catch (ClassCastException e) {
            getClass();
        }
    }

    private static void setTextView(final TextView textView, final String text) {
        // A null text hides the row; an empty string still shows it.
        if (text != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_card, parent, false);
        SimpleCardItem$ViewHolder viewHolder = new SimpleCardItem$ViewHolder(view);
        viewHolder.icon = (ImageView) view.findViewById(R.id.ui_simple_card_icon);
        viewHolder.textRow1 = (TextView) view.findViewById(R.id.ui_simple_card_text_row1);
        viewHolder.textRow2 = (TextView) view.findViewById(R.id.ui_simple_card_text_row2);
        viewHolder.textRow3 = (TextView) view.findViewById(R.id.ui_simple_card_text_row3);
        viewHolder.cardView = view.findViewById(R.id.card_view);
        viewHolder.disabledMask = view.findViewById(R.id.uc_disabled_view_mask);
        // The tag marks views built by this card type.
        view.setTag("SimpleCard");
        return viewHolder;
    }

}
