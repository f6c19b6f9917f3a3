/*
 * Screen listing several found devices. onAttach takes the host activity as the device source.
 * onCreateView sorts the provided list and shows it through FoundMultipleListAdapter, which needs
 * the same activity as its card-tap listener.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the multiple devices that were found.
 */

public class MultipleDevicesListFragment extends Fragment {
    public static final String TAG = MultipleDevicesListFragment.class.getSimpleName();

    private MultipleDevicesListFragment$DeviceListProvider deviceListProvider;
    private Activity activity;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            deviceListProvider = (MultipleDevicesListFragment$DeviceListProvider) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.frag_connection_found_multiple, container, false);

        final TextView title = (TextView) view.findViewById(R.id.title_text);
        title.setText(getString(R.string.startup_found_multiple_title));

        final ListView devicesList = (ListView) view.findViewById(R.id.onboarding_found_devices_list);
        final List deviceList = deviceListProvider.getDeviceList();
        // This sorts the provider's own list in place by natural ordering, so the elements must be
        // Comparable. The provider sees the new order as well.
        Collections.sort(deviceList);
        // The activity stored in onAttach is the context, and the adapter casts it to
        // ConnectButtonListener.
        final ListAdapter deviceListAdapter = new FoundMultipleListAdapter(deviceList, activity);
        devicesList.setAdapter(deviceListAdapter);

        return view;
    }

}
