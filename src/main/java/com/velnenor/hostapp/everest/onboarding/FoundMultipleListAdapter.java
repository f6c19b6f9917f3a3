/*
 * List adapter that shows one card per found BleDevice, with its address and a signal icon. It
 * reports card taps to the context passed in, which must implement ConnectButtonListener. The
 * constructor throws ClassCastException if it does not. Items are read from the shared list by
 * position, so the list must not change while it is displayed.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.ble.scanning.BleDevice;

import java.util.List;

public final class FoundMultipleListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List devices;

    final FoundMultipleListAdapter$ConnectButtonListener connectButtonListener;

    public FoundMultipleListAdapter(final List devices, final Context context) {
        this.devices = devices;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the context to implement the listener interface.
        connectButtonListener = (FoundMultipleListAdapter$ConnectButtonListener) context;
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final Object getItem(final int i) {
        return (BleDevice) devices.get(i);
    }

    @Override
    public final long getItemId(final int i) {
        // Positions serve as ids, so an id follows the list order rather than a particular device.
        return i;
    }

    @Override
    public final View getView(final int i, final View itemView, final ViewGroup viewGroup) {

        final View view;
        final BleDevice device = (BleDevice) devices.get(i);
        // A recycled view is reused, and only a null one causes a fresh inflate.
        if (itemView == null) {
            view = inflater.inflate(R.layout.found_device_list_item, viewGroup, false);
        } else {
            view = itemView;
        }

        final TextView deviceAddress =
                (TextView) view.findViewById(R.id.onboarding_card_device_name_txt);
        // The view with the device-name id shows the device address.
        deviceAddress.setText(device.address);

        final ImageView signalStrength =
                (ImageView) view.findViewById(R.id.onboarding_signal_strength_image);
        // The drawable's level is the absolute RSSI, so an RSSI of -70 gives level 70.
        signalStrength.setImageLevel(Math.abs(device.rssi));

        final CardView cardButton = (CardView) view.findViewById(R.id.card_view);
        // A new listener is attached on each bind and captures this position's device, so a
        // recycled card reports the device it currently shows.
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                connectButtonListener.onCardClick(device.address);
            }
        });

        return view;
    }
}
