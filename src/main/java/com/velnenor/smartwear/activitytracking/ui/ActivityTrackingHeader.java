package com.velnenor.smartwear.activitytracking.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velnenor.smartwear.activitytracking.R;
import com.velnenor.smartwear.fitnesstracking.FitnessTrackingController;

public final class ActivityTrackingHeader extends Fragment {


    /**
     * Holds the bitmap for the incoming image. It is reused across transitions and recycled in
     * onDestroyView.
     */
    private Bitmap nextBackgroundBitmap;

    private Animation fadeInAnimation;

    private Animation fadeOutAnimation;

    /**
     * Bitmap rendered in the visible background view. It is reused when decoding
     * the next background image to avoid creating a new Bitmap each time a
     * background transition starts.
     */
    Bitmap backgroundBitmap;

    Activity activity;

    ActivityTrackingController controller;
    ImageView nextBackgroundImage;
    ImageView backgroundImage;
    int selectedPage;

    /**
     * Must have empty constructor.
     */
    public ActivityTrackingHeader() {
        // Keep empty
    }

    /**
     * Creates a animation object for fade in
     * and out animations to use when transitioning
     * the background images.
     */
    private void setupAnimations() {
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The controller is fetched through a custom system-service name on the application
        // context, so the application must provide it.
        controller = (ActivityTrackingController) activity.getApplicationContext()
                .getSystemService("swap_feature_activity_tracking_controller");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. Callbacks that use activity after this point, such as a pending
        // animation end, would get null.
        activity = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bitmaps are recycled when the view is torn down. Both fields are set to null so
        // getBitmap will not try to reuse a recycled bitmap.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (nextBackgroundBitmap != null) {
            nextBackgroundBitmap.recycle();
            nextBackgroundBitmap = null;
        }
    }


    /**
     * Initiates transition of background images by fading them in and out, and updating content.
     *
     * @param context       the context to use.
     * @param pagePosition  the page whose background image should be shown.
     * @param backgroundImage the current background that is visible.
     * @param nextBackgroundImage the next image to display.
     */
    void startHeaderBackgroundTransition(final Context context, final int pagePosition,
                                         final ImageView backgroundImage,
                                         final ImageView nextBackgroundImage) {

        // Decodes into the previous next-bitmap when possible to avoid allocating a new one.
        nextBackgroundBitmap = getBitmap(context, nextBackgroundBitmap, getBackgroundImage(pagePosition));
        this.nextBackgroundImage.setImageBitmap(nextBackgroundBitmap);

        // When re-showing the page that is already selected, such as on first creation, the image
        // is swapped directly without animating.
        if (pagePosition == selectedPage) {

            backgroundBitmap = getBitmap(activity, backgroundBitmap, getBackgroundImage(pagePosition));
            this.backgroundImage.setImageBitmap(backgroundBitmap);

        } else {

            // The old background fades out while the next one fades in. When the fade-out ends,
            // the listener loads the target page's image into the main view.
            fadeOutAnimation.setAnimationListener(new ActivityTrackingHeader$FadeOutAnimationListener(this, pagePosition));

            backgroundImage.startAnimation(fadeOutAnimation);
            nextBackgroundImage.startAnimation(fadeInAnimation);

        }
    }


    /**
     * Decodes resId, reusing outputBitmap as storage when it is compatible. Otherwise it decodes
     * into a fresh mutable bitmap, and outputBitmap may be null.
     */
    static Bitmap getBitmap(final Context context, final Bitmap outputBitmap, final int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Use inMutable flag to be able to re-use Bitmap
        options.inMutable = true;
        // Set recycled output bitmap to be used for rendering
        options.inBitmap = outputBitmap;
        Bitmap result;
        try {
            result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (IllegalArgumentException e) {
            result = null;
        }
        // If reuse fails, the decode is retried without inBitmap.
        if (result == null) {
            // Failed to re-use output bitmap, try to create new one
            options.inBitmap = null;
            result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        return result;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle b) {
        super.onCreateView(inflater, container, b);
        setupAnimations();

        View rootView = inflater.inflate(R.layout.layout_activity_tracking_header,
                container, false);
        backgroundImage = (ImageView) rootView.findViewById(R.id.activity_header_bg_image);
        nextBackgroundImage = (ImageView) rootView.findViewById(R.id.activity_header_bg_next_image);

        ViewPager pager = ((ViewPager) rootView.findViewById(R.id.activity_tracking_pager));
        ActivityTrackingHeader$ActivityPagerAdapter adapter
                = new ActivityTrackingHeader$ActivityPagerAdapter(getChildFragmentManager());
        // The page is read before the adapter and listener are set, because the initial transition
        // below compares against it.
        selectedPage = controller.getSelectedFitnessPage();
        // A limit of 5 keeps all header pages alive, since the adapter has exactly 5.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ActivityTrackingHeader$PageChangeListener(this, inflater));

        // Set Margin
        int pageMargin = Math.round(
                inflater.getContext().getResources().getDimension(R.dimen.at_header_frame_distance));
        pager.setPageMargin(pageMargin);

        // Set current page
        pager.setCurrentItem(selectedPage);

        // Show the background image of the selected page
        startHeaderBackgroundTransition(activity, selectedPage, backgroundImage, nextBackgroundImage);

        return rootView;
    }

    /**
     * Page positions follow the adapter order: sleeping, body effort, steps, walking, running.
     * Out-of-range positions fall back to the running image.
     */
    static int getBackgroundImage(final int pagePosition) {
        int resId;
        switch (pagePosition) {
            case 0:
                resId = R.drawable.img_top_header_sleep;
                break;
            case 1:
                resId = R.drawable.img_top_header_body_effort;
                break;
            case 2:
                resId = R.drawable.img_top_header_steps;
                break;
            case 3:
                resId = R.drawable.img_top_header_walking;
                break;
            case 4:
                resId = R.drawable.img_top_header_running;
                break;
            default:
                resId = R.drawable.img_top_header_running;
                break;

        }
        return resId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for fresh fitness events each time the header becomes visible.
        FitnessTrackingController client =
                (FitnessTrackingController) activity.getApplicationContext()
                        .getSystemService("swap_feature_fitness_tracking");
        client.requestFitnessTrackingEvents();
    }
}
