/*
 * Builds the first-page card for a connected accessory, showing a status icon, a headline, a
 * message and the battery level. The constructor decides once, from the accessory mode and the
 * remote, heart-rate and stamina flags, which icon, title, message and launch intent the card
 * uses, and stores them in final fields. Only the battery status is kept as an object and read
 * again on each bind. createViewHolder inflates the layout and caches its views. bindViewHolder
 * applies the precomputed choices and then styles the battery line from the stored status, setting
 * both icon visibilities and the battery drawable and colour in every branch because holders are
 * reused.
 */
package com.velnenor.hostapp.everest.cards;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.accessory.controller.mode.AccessoryMode;
import com.velnenor.hostapp.everest.accessory.controller.remotecontrol.RemoteControl;
import com.velnenor.hostapp.everest.remotecontrol.RemoteControlActivity;
import com.velnenor.hostapp.everest.stamina.StaminaSettingsActivity;
import com.velnenor.smartwear.activitytracking.ui.ActivityTrackingDetailsActivity;
import com.velnenor.smartwear.battery.BatteryStatus;
import com.velnenor.smartwear.uicomponents.firstpage.FirstPageItem;

/**
 * Card showing the battery level and stamina mode on the first page.
 */
public final class ConnectedCardItem extends FirstPageItem {

    /**
     * Read on every bind to format the level text and to pick the battery drawable and text
     * colour.
     */
    @NonNull
    private final BatteryStatus batteryStatus;

    /**
     * Started unchanged when the card is tapped; it is built in the constructor, so each bind
     * reuses the same intent.
     */
    @NonNull
    final Intent launchIntent;

    /**
     * Drawable chosen in the constructor; bind compares it with the remote-control drawable to
     * decide which image view shows it.
     */
    private final int iconResId;

    private final String titleText;

    private final String messageText;

    /**
     * Creates a new instance
     * @param context the application context
     * @param resources the resources
     * @param batteryStatus the battery status
     * @param accessoryMode the current mode
     * @param remoteControl the current remote control
     * @param remoteActive true if remote control is enabled
     */
    public ConnectedCardItem(@NonNull Context context, @NonNull Resources resources,
                             @NonNull BatteryStatus batteryStatus,
                             @NonNull AccessoryMode accessoryMode,
                             @NonNull RemoteControl remoteControl,
                             boolean remoteActive, boolean hrMode,
                             boolean staminaMode) {
        super(R.id.card_id_connected);
        this.batteryStatus = batteryStatus;

        // Icon precedence runs from active remote control, to manual heart-rate mode, to
        // heart-rate or stamina mode, to low battery, to normal. For example, REMOTE mode with
        // remoteActive false, both flags false and a low battery falls through to the low-battery
        // icon.
        int iconResId = R.drawable.img_status_stamina;
        boolean batteryLow = this.batteryStatus.isBatteryLow();
        if (accessoryMode == AccessoryMode.REMOTE && remoteActive) {
            iconResId = R.drawable.img_status_remote_control;
        } else if (accessoryMode == AccessoryMode.MANUAL_HR) {
            iconResId = R.drawable.img_status_heart_activity_mode;
        } else if (hrMode || staminaMode) {
            iconResId = R.drawable.img_status_stamina;
        } else if (batteryLow) {
            iconResId = R.drawable.img_status_normal_low_battery;
        } else {
            iconResId = R.drawable.img_status_normal;
        }
        this.iconResId = iconResId;

        // Titles follow the same precedence as the icon except that battery level is not checked,
        // so the low-battery example above still gets the normal-mode title and message.
        String titleText;
        String messageText;
        if (accessoryMode == AccessoryMode.REMOTE && remoteActive) {
            titleText = resources.getString(R.string.remote_control);
            // The message names the active function through the remote control's own string
            // resource, after a localized prefix and a colon.
            messageText = resources.getString(R.string.remote_control_active_function) + ": "
                    + resources.getString(remoteControl.getNameResId());
        } else if (accessoryMode == AccessoryMode.MANUAL_HR) {
            titleText = resources.getString(R.string.connected_card_title_heart_activity_mode);
            messageText = resources.getString(R.string.connected_card_message_heart_activity_mode,
                    resources.getString(R.string.app_name));
        } else if (hrMode || staminaMode) {
            titleText = resources.getString(R.string.connected_card_title_stamina_mode);
            messageText = resources.getString(R.string.connected_card_message_stamina_mode);
        } else {
            titleText = resources.getString(R.string.connected_card_title_normal_mode);
            messageText = resources.getString(R.string.connected_card_message_normal_mode);
        }
        this.titleText = titleText;
        this.messageText = messageText;

        // Assemble the launch intent
        Intent launchIntent;
        // Only two cases get their own screen; stamina, heart-rate and normal mode all open the
        // stamina settings activity.
        if (accessoryMode == AccessoryMode.REMOTE && remoteActive) {
            launchIntent = new Intent(context, RemoteControlActivity.class);
        } else if (accessoryMode == AccessoryMode.MANUAL_HR) {
            launchIntent = new Intent(context, ActivityTrackingDetailsActivity.class);
            // The extras select a fitness type and, through a nested bundle of fragment arguments,
            // a section to expand; the heart-rate-failed card opens the same activity with section
            // 2 instead of 1.
            launchIntent.putExtra("extra_fitness_type", 0);
            Bundle extras = new Bundle();
            extras.putInt("extra_expand_section", 1);
            launchIntent.putExtra("extra_fragment_args", extras);
        } else {
            launchIntent = new Intent(context, StaminaSettingsActivity.class);
        }
        this.launchIntent = launchIntent;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.connected_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.remoteModeIcon =
                (ImageView) view.findViewById(R.id.ui_connected_card_icon_remote_mode);
        viewHolder.icon = (ImageView) view.findViewById(R.id.ui_connected_card_icon);
        viewHolder.headlineText =
                (TextView) view.findViewById(R.id.ui_connected_card_headline_text);
        viewHolder.batteryLevelText =
                (TextView) view.findViewById(R.id.ui_connected_card_battery_level_text);
        viewHolder.messageText =
                (TextView) view.findViewById(R.id.ui_connected_card_message_text);
        viewHolder.cardView = view.findViewById(R.id.card_view);

        // The root tag is a fixed string naming this card type.
        view.setTag("ConnectedCardItem");
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(@NonNull final Context context, @NonNull RecyclerView.ViewHolder holder) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;

            // A new drawable is fetched on each bind from the stored resource id.
            Drawable iconDrawable = ResourcesCompat.getDrawable(context.getResources(), iconResId, null);

            // The remote-control drawable goes in its own image view with auto-mirroring on, so it
            // is flipped in right-to-left layouts; the other icons use the regular view. Both
            // visibilities are set in each branch because a recycled holder may still show the
            // other view.
            if (iconResId == R.drawable.img_status_remote_control) {
                iconDrawable.setAutoMirrored(true);
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.remoteModeIcon.setVisibility(View.VISIBLE);
                viewHolder.remoteModeIcon.setImageDrawable(iconDrawable);
            } else {
                viewHolder.remoteModeIcon.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageDrawable(iconDrawable);
            }

            viewHolder.headlineText.setText(titleText);
            viewHolder.messageText.setText(messageText);
            // The listener captures the bind context, so the activity starts from the context that
            // last bound this holder.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(launchIntent);
                }
            });

        } catch (ClassCastException e) {
            //Ignore binding unknown viewHolder classes.
            getClass();
        }

        // Battery styling is applied after the content block, from the stored battery status.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.icon.setBackgroundColor(
                context.getResources().getColor(R.color.battery_card_background_color));

        // An unknown status shows a fixed string instead of a formatted level.
        if (batteryStatus.isUnknown()) {
            viewHolder.batteryLevelText.setText(context.getString(R.string.unknown_battery_status));
        } else {
            viewHolder.batteryLevelText
                    .setText(context.getString(R.string.battery_status, batteryStatus.getLevel()));
        }

        // Low battery uses a fixed start drawable and the low-battery text colour; otherwise the
        // level drawable is set and given a level.
        if (batteryStatus.isBatteryLow()) {
            viewHolder.batteryLevelText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable
                    .ic_status_battery_0, 0, 0, 0);
            viewHolder.batteryLevelText.setTextColor(
                    context.getResources().getColor(R.color.battery_low_text_color));
        } else {
            viewHolder.batteryLevelText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable
                    .battery_level, 0, 0, 0);
            // Index 0 of the relative compound drawables is the start drawable set just above.
            Drawable batteryLevelDrawable =
                    viewHolder.batteryLevelText.getCompoundDrawablesRelative()[0];
            if (batteryLevelDrawable != null) {
                // An unknown status sets level 255 instead of the reported level.
                batteryLevelDrawable.setLevel(
                        batteryStatus.isUnknown() ? 255 : batteryStatus.getLevel());
            }
            // The secondary text colour is resolved in two steps: the theme attribute gives a
            // resource id, and that id is then read as a styled attribute array. If no colour is
            // found there, the colour falls back to black. The array is recycled after its colour
            // is read.
            final TypedValue typedValue = new TypedValue();
            context.getTheme()
                    .resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
            int[] attribute = new int[]{android.R.attr.textColorSecondary};
            TypedArray array = context.obtainStyledAttributes(typedValue.resourceId, attribute);
            int color = array.getColor(0,
                    context.getResources().getColor(android.R.color.black));
            viewHolder.batteryLevelText.setTextColor(color);
            array.recycle();
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView remoteModeIcon;
        public TextView headlineText;
        public TextView batteryLevelText;
        public TextView messageText;
        public View cardView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
