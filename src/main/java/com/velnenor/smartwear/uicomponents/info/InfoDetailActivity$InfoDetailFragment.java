/*
 * Shows a string resource, parsed as HTML, in a text view. newInstance stores the resource id in
 * the fragment arguments, and onCreateView reads it back when it builds the view.
 */
package com.velnenor.smartwear.uicomponents.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenor.smartwear.uicomponents.R;

public final class InfoDetailActivity$InfoDetailFragment extends Fragment {

    private static final String ARG_DETAIL_RES_ID = "arg.DETAIL_RES_ID";


    /**
     * Returns a new instance of InfoDetailFragment.
     *
     * @param detailResId A string res id for html data.
     * @return InfoDetailFragment.
     */
    public static InfoDetailActivity$InfoDetailFragment newInstance(final int detailResId) {
        InfoDetailActivity$InfoDetailFragment fragment =
                new InfoDetailActivity$InfoDetailFragment();
        Bundle args = new Bundle();
        // The id is kept in the arguments bundle rather than a field, so it survives when the
        // system recreates the fragment.
        args.putInt(ARG_DETAIL_RES_ID, detailResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = null;
        // Without a container, no view is inflated and the fragment has no UI.
        if (container == null) {
            return rootView;
        }

        Bundle arguments = getArguments();
        int stringResId = arguments.getInt(ARG_DETAIL_RES_ID, -1);

        rootView = inflater.inflate(R.layout.uc_frag_info_detail, container, false);
        TextView tv = (TextView) rootView.findViewById(R.id.text);
        // The string resource is expected to hold HTML markup; Html.fromHtml turns it into styled
        // text for the TextView.
        tv.setText(Html.fromHtml(getString(stringResId)));
        return rootView;
    }
}
