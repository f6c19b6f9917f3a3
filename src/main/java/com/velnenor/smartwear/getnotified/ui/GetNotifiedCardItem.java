/*
 * Renders the Get Notified card on the first page. createViewHolder inflates a switch-button card
 * and caches its child views in a private holder, and bindViewHolder fills those views from the
 * controllers given to the constructor. The side artwork, body text and switch state follow three
 * inputs: whether Get Notified is available, whether it is enabled, and the do-not-disturb, call,
 * notification and out-of-range settings. Toggling the switch calls enableGetNotified, and tapping
 * the card opens GetNotifiedActivity. The ItemEnableStatus decides whether the card takes input or
 * is covered by the disabled mask.
 */
package com.velnenor.smartwear.getnotified.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenor.smartwear.call.CallController;
import com.velnenor.smartwear.donotdisturb.DoNotDisturbController;
import com.velnenor.smartwear.getnotified.GetNotifiedController;
import com.velnenor.smartwear.getnotified.R;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.outofrange.OutOfRangeController;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;
import com.velnenor.smartwear.uicomponents.firstpage.ItemEnableStatus;

/**
 * Handles the representation of a card item in the RecyclerView.
 */
public final class GetNotifiedCardItem extends FirstPageItem {

    /**
     * Only its enabled flag is read, and only during bind, so a change shows up only after the
     * card is bound again.
     */
    private final ItemEnableStatus itemEnableStatus;
    private final GetNotifiedController getNotifiedController;
    private final CallController callController;
    private final NotificationController notificationController;
    private final OutOfRangeController outOfRangeController;
    private final DoNotDisturbController doNotDisturbController;

    /**
     * Constructs a card item.
     * @param itemEnableStatus
     *            the ItemEnableStatus instance of the item
     */
    public GetNotifiedCardItem(ItemEnableStatus itemEnableStatus,
                               GetNotifiedController getNotifiedController,
                               CallController callController,
                               NotificationController notificationController,
                               OutOfRangeController outOfRangeController,
                               DoNotDisturbController doNotDisturbController) {
        // Gives FirstPageItem the Get Notified card id; the soft setup card passes a different id.
        super(R.id.gn_card_id_get_notified);
        this.itemEnableStatus = itemEnableStatus;
        this.getNotifiedController = getNotifiedController;
        this.callController = callController;
        this.notificationController = notificationController;
        this.outOfRangeController = outOfRangeController;
        this.doNotDisturbController = doNotDisturbController;
    }

    @Override
    public void bindViewHolder(final Context context, RecyclerView.ViewHolder holder) {
        // Any ClassCastException in this block ends the bind without an error. That covers a
        // holder of another type and a service that is not a GetNotifiedController. Both casts run
        // before any view is touched, so those views stay as they were.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            // This local controller shadows the field and is used only by the switch listener
            // below. Every other read goes through this.getNotifiedController, which came from the
            // constructor.
            final GetNotifiedController getNotifiedController = (GetNotifiedController)
                    context.getApplicationContext().getSystemService("swap_feature_get_notified");
            // Do-not-disturb counts as active only while Get Notified itself is enabled, so with
            // the feature off the card never shows the do-not-disturb artwork or message.
            boolean isDndActive = this.getNotifiedController.isGetNotifiedEnabled() &&
                    doNotDisturbController.isDoNotDisturbActive();
            boolean isCallEnabled = this.callController.isCallPreferenceEnabled();
            boolean isAndroidNotificationsEnabled =
                    notificationController.isNotificationsEnabled();
            boolean isOutOfRangeEnabled = this.outOfRangeController.isAlertEnabled();
            boolean isItemEnabled = this.itemEnableStatus.enabled;

            // Each branch sets the visibility of both side images, because a reused holder would
            // otherwise keep the previous card's state. Do-not-disturb shows the vertical wood
            // pattern behind its icon and hides the base image. The normal look hides the
            // background image and puts the horizontal pattern under the feature icon on the
            // feature colour.
            if (isDndActive) {
                viewHolder.sideImageBackground.setImageResource(
                        R.drawable.img_noti_card_wood_pattern_vertical);
                viewHolder.sideImageBackground.setVisibility(View.VISIBLE);
                viewHolder.sideImage.setImageResource(R.drawable.img_noti_card_s_do_not_disturb);
                viewHolder.sideImageBase.setVisibility(View.GONE);
            } else {
                viewHolder.sideImageLayout.setBackgroundColor(
                        context.getResources().getColor(R.color.getNotifiedColor));
                viewHolder.sideImageBackground.setVisibility(View.GONE);
                viewHolder.sideImage.setImageResource(R.drawable.img_noti_card_l_get_notified);
                viewHolder.sideImageBase.setImageResource(
                        R.drawable.img_noti_card_wood_pattern_horizontal);
                viewHolder.sideImageBase.setVisibility(View.VISIBLE);
            }

            viewHolder.titleText.setText(R.string.gn_soft_setup_card_header);
            // Body text is chosen in a fixed order: first unavailable, then enabled, then feature
            // off. When enabled, do-not-disturb wins, then the call and notification pair. For
            // example, available and enabled, no do-not-disturb, calls on and notifications off
            // gives the incoming-call-on, notifications-off message. The out-of-range setting
            // matters only when calls and notifications are both off.
            if (!this.getNotifiedController.getNotifiedAvailable) {
                viewHolder.bodyText.setText(R.string.gn_card_disconnected_message_txt);
            } else if (this.getNotifiedController.isGetNotifiedEnabled()) {
                if (isDndActive) {
                    // The do-not-disturb message is followed, on its own line, by the active time
                    // span as the controller formats it.
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_card_do_not_disturb_active) + "\n"
                            + doNotDisturbController.getFormattedTimeSpan());
                } else if (isCallEnabled && isAndroidNotificationsEnabled) {
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_incoming_call_and_notifications_on_card_message_txt));
                } else if (isCallEnabled) {
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_incoming_call_on_notifications_off_card_message_txt));
                } else if (isAndroidNotificationsEnabled) {
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_incoming_call_off_notifications_on_card_message_txt));
                } else if (isOutOfRangeEnabled){
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_incoming_call_off_notifications_off_card_message_txt_out_of_range_on));
                } else {
                    viewHolder.bodyText.setText(context.getString(
                            R.string.gn_incoming_call_off_notifications_off_card_message_txt_out_of_range_off));
                }
            } else {
                viewHolder.bodyText.setText(context.getString(
                        R.string.gn_feature_off_card_message_txt));
            }

            // The switch is changed only when its checked state differs from the controller. It is
            // taken out of switchLayout for setChecked and added back at the end of the layout.
            // Any listener from an earlier bind is still attached at that moment and receives the
            // new state.
            final boolean switchChecked = this.getNotifiedController.isGetNotifiedEnabled();
            if (viewHolder.switchCompat.isChecked() != switchChecked) {
                viewHolder.switchLayout.removeView(viewHolder.switchCompat);
                viewHolder.switchCompat.setChecked(switchChecked);
                viewHolder.switchLayout.addView(viewHolder.switchCompat);
            }
            // Replaces the listener left by an earlier bind of a reused holder, so each user
            // toggle reaches enableGetNotified exactly once with the new state.
            viewHolder.switchCompat.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            getNotifiedController.enableGetNotified(isChecked);
                        }
                    });
            // Opening GetNotifiedActivity uses the bind context, which the listener captures;
            // tapping works whether or not Get Notified is available.
            viewHolder.touchableArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GetNotifiedActivity.class);
                    context.startActivity(intent);
                }
            });

            // The switch needs both an enabled item and an available feature. The touchable area
            // depends only on the item status, so an unavailable card can still be opened but not
            // toggled.
            viewHolder.switchCompat.setEnabled(isItemEnabled &&
                    this.getNotifiedController.getNotifiedAvailable);
            viewHolder.touchableArea.setEnabled(isItemEnabled);
            // The mask is visible exactly when the item is disabled, covering the card together
            // with the disabled controls.
            if (isItemEnabled) {
                viewHolder.disabledMask.setVisibility(View.GONE);
            } else {
                viewHolder.disabledMask.setVisibility(View.VISIBLE);
            }
        } catch (ClassCastException e) {
            // Can't bind views if layout and view holder doesn't
            // match
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.switch_button_card,
                parent, false);

        // All child views are found once here so that bind needs no lookups. Each cast assumes the
        // layout id names a view of that class.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.sideImageLayout = (RelativeLayout) view.findViewById(
                R.id.ui_switch_button_side_image_layout);
        viewHolder.sideImage = (ImageView) view.findViewById(R.id.ui_switch_button_side_image);
        viewHolder.sideImageBase = (ImageView) view.findViewById(
                R.id.ui_switch_button_side_image_base);
        viewHolder.sideImageBackground = (ImageView) view.findViewById(
                R.id.ui_switch_button_side_image_background);
        viewHolder.titleText = (TextView) view.findViewById(R.id.ui_switch_button_card_title);
        viewHolder.bodyText = (TextView) view.findViewById(R.id.ui_switch_button_card_text);
        viewHolder.switchLayout = (LinearLayout) view.findViewById(
                R.id.ui_switch_button_card_switch_layout);
        viewHolder.switchCompat = (SwitchCompat) view.findViewById(
                R.id.ui_switch_button_card_switch);
        viewHolder.touchableArea = view.findViewById(R.id.ui_card_touchable_area);
        viewHolder.disabledMask = view.findViewById(R.id.uc_disabled_view_mask);

        view.setTag("GetNotifiedCard");
        return viewHolder;
    }

    /**
     * Holds the card's child views. createViewHolder fills them directly after construction, so a
     * holder made any other way has null fields.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout sideImageLayout;
        public ImageView sideImage;
        public ImageView sideImageBase;
        public ImageView sideImageBackground;
        public TextView titleText;
        public TextView bodyText;
        public SwitchCompat switchCompat;
        public View touchableArea;
        public View disabledMask;
        public LinearLayout switchLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
