package com.velnenor.hostapp.everest.softsetup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.uicomponents.softsetup.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FragmentActivity} that contains a {@link ViewPager} where multiple pages can be
 * navigated through using buttons. This activity is meant to be extended by activities that
 * provide the pages the user navigates through.
 */
public abstract class SoftSetupFragmentActivity extends FragmentActivity implements
        OnPageChangeListener, OnClickListener {

    private static final Class activityClass = SoftSetupFragmentActivity.class;

    private int pageCount;

    private String pageStepFormat;

    private NoSwipeViewPager pager;

    private TextView stepText;

    private Button nextButton;

    private Button previousButton;

    /**
     * Instantiates a new {@link SoftSetupFragmentActivity}.
     */
    public SoftSetupFragmentActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soft_setup_pager);

        // Zero or a negative value means no custom background, matching the getBackgroundResource
        // contract.
        if (getBackgroundResource() > 0) {
            findViewById(R.id.ui_soft_setup_pager_view).setBackground(
                    ResourcesCompat.getDrawable(getResources(), getBackgroundResource(), null));
        }

        // Keep the page indicator above the pager.
        findViewById(R.id.ui_soft_setup_page_indicator).bringToFront();

        pageStepFormat = getString(R.string.uc_soft_setup_pager_step);

        // Prepare the page viewer.
        FragmentStatePagerAdapter adapter = new SoftSetUpAdapter(this, getSupportFragmentManager(),
                getPageFragments());
        // The count is cached once here; the page indicator and Next/Done handling both compare
        // against it.
        pageCount = adapter.getCount();
        // An empty list has already been rejected by the adapter constructor, so this check only
        // catches a negative count.
        if (pageCount < 0) {
            throw new IllegalArgumentException("Pager adapter needs to have at least one page");
        }

        pager = (NoSwipeViewPager)findViewById(R.id.ui_soft_setup_pager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        stepText = (TextView)findViewById(R.id.ui_soft_setup_step_textview);

        nextButton = (Button)findViewById(R.id.ui_soft_setup_next_button);
        nextButton.setOnClickListener(this);

        previousButton = (Button)findViewById(R.id.ui_soft_setup_previous_button);
        previousButton.setOnClickListener(this);

        updatePageIndicator();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Can be overridden to provide a custom background for the pager.
     *
     * @return The background resource ID, or 0 if no custom background should be set.
     */
    protected int getBackgroundResource() {
        return 0;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Drop hardware layers from the pages while the pager is scrolling.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            // Only currently attached pages are visited; FragmentStatePagerAdapter keeps just the
            // neighbouring pages as children.
            for (int i = 0, count = pager.getChildCount(); i < count; i++) {
                View view = pager.getChildAt(i);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        // The indicator is one-based, so with four pages the first shows step 1 of 4 and the last
        // shows 4 of 4.
        final int positionOfCurrentPage = pager.getCurrentItem() + 1;
        stepText.setText(String.format(pageStepFormat, positionOfCurrentPage, pageCount));
        if (positionOfCurrentPage > 1) {
            previousButton.setVisibility(View.VISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
        }
        // On the last page the Next button becomes Done, and onClick then calls onDone instead of
        // advancing.
        if (positionOfCurrentPage >= pageCount) {
            nextButton.setText(R.string.uc_soft_setup_pager_button_done);
        } else {
            nextButton.setText(R.string.uc_soft_setup_pager_button_next);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_soft_setup_next_button:
                // The one-based position of the current page is also the zero-based index of the
                // next page, so it is passed straight to setCurrentItem.
                final int positionOfCurrentPage = pager.getCurrentItem() + 1;
                if (positionOfCurrentPage == pageCount) {
                    onDone();
                } else {
                    pager.setCurrentItem(positionOfCurrentPage);
                }
                break;
            case R.id.ui_soft_setup_previous_button:
                // On the first page there is nothing to go back to; the previous button is hidden
                // there anyway.
                if (pager.getCurrentItem() != 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Used by subclasses to handle the use case when the user clicks the Done button. The default
     * implementation does nothing.
     */
    protected void onDone() {
    }

    /**
     * Used to get a list of {@link Fragment} classes that represent the pages that the user
     * should go through.
     *
     * @return A list of {@link Fragment} classes. The size of list gives the total number of
     *         pages in the {@link ViewPager}. The order of the classes in the list determines the
     *         order of the pages.
     */
    protected abstract List<Class<? extends Fragment>> getPageFragments();

    /**
     * A content adapter for a {@link ViewPager} using the list of provided {@link Fragment
     * Fragments}.
     */
    static final class SoftSetUpAdapter extends FragmentStatePagerAdapter {

        private final Context context;

        private final List<Class<? extends Fragment>> fragments;

        /**
         * Creates a new adapter.
         *
         * @param context The context.
         * @param fragmentManager The fragment manager.
         * @param fragments The fragments to be used by the adapter. Note that the size of
         *            the list of fragments must be at least one.
         */
        public SoftSetUpAdapter(Context context, FragmentManager fragmentManager,
                List<Class<? extends Fragment>> fragments) {
            super(fragmentManager);

            this.context = context;

            if (fragments == null) {
                throw new IllegalArgumentException("View pager fragment list may not be null");
            }
            if (fragments.size() <= 0) {
                throw new IllegalArgumentException(
                        "At least one fragment is required for the view pager");
            }

            // The list is copied, so later changes to the caller's list do not alter the page
            // count cached by the activity.
            this.fragments = new ArrayList<Class<? extends Fragment>>(fragments);
        }

        @Override
        public final Fragment getItem(int position) {
            // Only positions above the size fall back to page 0; a position equal to the size
            // would still be passed to get and fail.
            if (position > fragments.size()) {
                position = 0;
            }
            // A new fragment is created from its class name each time the pager asks, so page
            // classes need a public no-argument constructor.
            return Fragment.instantiate(context, fragments.get(position).getName());
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }
    }
}
