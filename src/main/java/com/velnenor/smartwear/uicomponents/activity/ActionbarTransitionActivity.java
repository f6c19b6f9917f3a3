package com.velnenor.smartwear.uicomponents.activity;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.velnenor.smartwear.uicomponents.R;

/**
 * A base activity with a Toolbar action bar and a slide-in animation for its content.
 */
public abstract class ActionbarTransitionActivity extends ActionBarActivity {

    /**
     * @return Color resource id for the Toolbar background.
     */
    public abstract int getActionBarColor();

    /**
     * @return Int resource id pointing to a string used as name for the activity transition.
     */
    public abstract int getTransitionStringResId();

    /**
     * @return String to be displayed in the Toolbar title.
     */
    public abstract String getActionBarTitle();

    /**
     * Installs the Toolbar from the layout as the support action bar, so getSupportActionBar() is
     * non-null afterwards; call this after the content view is set and before
     * addActionBarContent().
     */
    public final void addActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(getActionBarColor())));
    }

    /**
     * Requires addActionBar() to have run first, otherwise getSupportActionBar() has no Toolbar to
     * configure.
     */
    public final void addActionBarContent() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getActionBarTitle());
    }

    /**
     * Does nothing when the layout has no view with id content.
     */
    public final void slideInContent() {
        View contentView = findViewById(R.id.content);
        if (!(contentView == null)) {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Start below the screen, fully transparent
            contentView.setTranslationY(point.y);
            contentView.setAlpha(0f);
            ViewPropertyAnimator animator = contentView.animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(500);
            animator.start();
        }
    }

    /**
     * With fragments on the back stack, back pops one of them; otherwise the activity finishes
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
