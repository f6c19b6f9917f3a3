/*
 * A first-page card that shows a firmware update's icon, title, status text, hint and progress
 * bar, and keeps the bar moving while it is on screen. createViewHolder inflates the card layout,
 * and the view holder looks up its views once. bindViewHolder fills those views from the values
 * fixed at construction. Binding also adds an updater to the progress bar that registers with the
 * FOTA controller while the bar is attached to a window, so later status changes move the bar
 * without a rebind.
 */
package com.velnenor.smartwear.fota.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenor.smartwear.fota.FotaStatus;
import com.velnenor.smartwear.fota.OnFotaStatusChangeListener;
import com.velnenor.smartwear.fota.R;
import com.velnenor.smartwear.fota.controller.FotaController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

public class FotaProgressCard extends FirstPageItem {

    private final int iconResId;
    private final String title;
    private final String subtitle;
    private final int statusResId;
    private final int progress;
    private final int current;
    private final int total;

    /**
     * Title and subtitle are shown as given, while statusResId names a format string that gets
     * current and total as its two arguments at bind time.
     */
    public FotaProgressCard(int iconResId, String title,String subtitle,
            int statusResId, int progress, int current, int total) {
        super(R.id.fu_card_id_fota_progress);
        this.iconResId = iconResId;
        this.title = title;
        this.subtitle = subtitle;
        this.statusResId = statusResId;
        this.progress = progress;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        FotaProgressCard.ViewHolder vh = (FotaProgressCard.ViewHolder) holder;
        // Progress outside 0 to 99 gives a spinning bar: -1, as the verifying card passes, or 100
        // are both indeterminate, while 42 sets the bar to 42.
        boolean indeterminate = progress < 0 || progress > 99;
        // The controller is looked up on the application context by service name, and the cast
        // expects a FotaController back.
        FotaController controller = (FotaController) context.getApplicationContext()
                .getSystemService("swap_feature_fota");
        vh.icon.setImageResource(iconResId);
        vh.title.setText(title);
        vh.progressText.setText(context
                .getString(statusResId, current, total));
        vh.progressBar.setIndeterminate(indeterminate);
        if (!indeterminate) {
            vh.progressBar.setProgress(progress);
        }
        vh.description.setText(subtitle);
        // Each bind adds a new updater, which does nothing until the bar is attached to a window.
        vh.progressBar.addOnAttachStateChangeListener(new ProgressBarUpdater(controller,
                vh.progressBar));
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fota_progress_card,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemViewType() {
        // Because this method is final and names FotaProgressCard.class, subclasses such as the
        // transferring and verifying cards report the same view type and can share view holders.
        return FotaProgressCard.class.hashCode();
    }

    /**
     * Ties controller status updates to the bar's time in a window: it listens only while the bar
     * is attached.
     */
    private static final class ProgressBarUpdater implements View.OnAttachStateChangeListener,
            OnFotaStatusChangeListener {

        private final ProgressBar progressBar;
        private final FotaController controller;

        private ProgressBarUpdater(FotaController controller, ProgressBar progressBar) {
            this.progressBar = progressBar;
            this.controller = controller;
        }

        @Override
        public final void onChange(FotaStatus newValue) {
            // Only a determinate bar follows the reported progress; a bar bound as indeterminate
            // keeps spinning.
            if (!progressBar.isIndeterminate()) {
                progressBar.setProgress(newValue.progress);
            }
        }

        @Override
        public final void onViewAttachedToWindow(View v) {
            controller.registerOnFotaStateChangeListener(this);
        }

        @Override
        public final void onViewDetachedFromWindow(View v) {
            // On detach it stops listening to the controller and removes itself from the bar, so
            // each updater serves one attach/detach cycle and a later attach needs a fresh bind.
            controller.unregisterOnFotaStateChangeListener(this);
            progressBar.removeOnAttachStateChangeListener(this);
        }
    }

    /**
     * Views are found once when the holder is created, and every bind reuses these references.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ui_fota_card_icon);
            title = (TextView) itemView.findViewById(R.id.ui_fota_card_title);
            progressText = (TextView) itemView
                    .findViewById(R.id.ui_fota_card_progress_text);
            progressBar = (ProgressBar) itemView
                    .findViewById(R.id.ui_fota_card_progress_bar);
            description = (TextView) itemView.findViewById(R.id.ui_fota_card_text);
        }
    }
}
