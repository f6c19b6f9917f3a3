/*
 * Base class for first-page cards with an icon, title, message, one button and a progress spinner.
 * Subclasses pass resource ids and an already formatted message string. createViewHolder inflates
 * the shared layout, and bindViewHolder fills it and registers the card as the button's click
 * listener. bindViewHolder also keeps the context and holder so subclasses can use them in
 * onClick.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public abstract class FotaButtonCard extends FirstPageItem implements View.OnClickListener {

    /**
     * Both fields stay null until bindViewHolder runs, and later binds replace them.
     */
    protected Context context;
    protected ViewHolder viewHolder;

    private final int iconResId;
    private final int titleResId;
    private final int buttonResId;
    private final String messageText;

    protected FotaButtonCard(int iconResId, int titleResId, String messageText, int buttonResId, int id) {
        super(id);
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.messageText = messageText;
        this.buttonResId = buttonResId;
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        this.context = context;

        // The cast assumes the holder was made by this class's createViewHolder; a holder of any
        // other type throws ClassCastException.
        viewHolder = ((ViewHolder) holder);
        viewHolder.iconView.setImageResource(iconResId);
        viewHolder.titleView.setText(titleResId);
        viewHolder.textView.setText(messageText);
        viewHolder.button.setText(buttonResId);
        viewHolder.button.setOnClickListener(this);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so that layout params resolve.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fota_button_card, parent, false);
        return new ViewHolder(view);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView textView;
        public final Button button;
        public final ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.ui_fota_card_icon);
            titleView = (TextView) view.findViewById(R.id.ui_fota_card_title);
            textView = (TextView) view.findViewById(R.id.ui_fota_card_text);
            button = (Button) view.findViewById(R.id.ui_fota_card_button);
            progressBar = (ProgressBar) view.findViewById(R.id.ui_fota_card_progress_spinner);
        }
    }
}
