/*
 * Shows a scrolling first page. A loader assembles items from the subclass's createItemLoaders,
 * and FirstPageAdapter displays them in a RecyclerView. When header_list has children, a
 * placeholder item is put first. As it scrolls, header_list is moved with it and the toolbar and
 * status bar fade from transparent to opaque. Control runs from onCreate to initLoader, then
 * onCreateLoader, FirstPageLoader, onLoadFinished and adapter.setItems, and finally to a one-shot
 * global-layout listener that calls refreshHeaders once the new children exist. Scroll and recycle
 * events also call refreshHeaders.
 */
package com.velnenor.smartwear.uicomponents.firstpage;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;

import com.velnenor.smartwear.uicomponents.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FirstPageActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks {

    private Toolbar toolbar;
    private Drawable toolbarBackground;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FirstPageAdapter adapter;
    private boolean lollipopOrLater;
    private boolean headerVisible = true;
    /**
     * The listener removes itself before refreshing, so each registration triggers exactly one
     * refresh on the next layout pass.
     */
    final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            refreshHeaders();
        }
    };
    /**
     * A single instance is reused across loads. Its view type must not clash with any loaded
     * item's type, because FirstPageAdapter rejects duplicate view types.
     */
    private final FirstPageItem headerItem = new FirstPageActivity$FirstPageHeaderItem(this);

    public abstract List createItemLoaders();

    public void onHeaderVisibilitySet(boolean headerVisible) {
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Handler handler = new Handler(this.getMainLooper());
        List itemLoaders = this.createItemLoaders();
        // The subclass's list is copied before it is handed to FirstPageLoader.
        ArrayList headerItemLoaders = new ArrayList(itemLoaders);
        return new FirstPageLoader(this, handler, headerItemLoaders);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        List items = (List) obj;
        ArrayList finalItems = new ArrayList(items);
        LinearLayout headerLayout = (LinearLayout) this.findViewById(R.id.header_list);
        // The placeholder is added only when header_list has at least one child. Putting it at
        // index 0 lets refreshHeaders find it as the top child.
        if (headerLayout.getChildCount() > 0) {
            finalItems.add(0, headerItem);
        }

        this.adapter.setItems(finalItems);
        // The refresh is deferred until layout, because the new child views do not exist until the
        // RecyclerView lays them out.
        this.refreshHeadersOnNextRecyclerLayoutUpdate();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        adapter.setItems(Collections.emptyList());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Status-bar calls require API 21, so this flag gates them in updateBarsTransparency.
        this.lollipopOrLater = Build.VERSION.SDK_INT >= 21;
        if (this.lollipopOrLater) {
            this.getWindow().getDecorView().setSystemUiVisibility(1280);
        }

        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar_actionbar);
        Drawable background = this.toolbar.getBackground();
        // mutate() gives this toolbar its own drawable state, so setAlpha below does not change
        // other users of the same background.
        this.toolbarBackground = background.mutate();
        this.setSupportActionBar(this.toolbar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.activity_main_list);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                FirstPageActivity.this.refreshHeaders();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                FirstPageActivity.this.refreshHeaders();
            }
        });
        // The bars start fully transparent before any item is shown.
        this.updateBarsTransparency(0);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FirstPageAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        LoaderManager loaderManager = this.getSupportLoaderManager();

        loaderManager.initLoader(1, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // One refresh runs now for the current children, and another after the next layout, in
        // case resuming changes the layout.
        this.refreshHeadersOnNextRecyclerLayoutUpdate();
        this.refreshHeaders();
    }

    private void refreshHeadersOnNextRecyclerLayoutUpdate() {
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    final void refreshHeaders() {
        // Child 0 is the topmost attached view, which is the placeholder only while it is still at
        // least partly on screen.
        View firstChildView = this.layoutManager.getChildAt(0);
        if (firstChildView != null) {
            Object tag = firstChildView.getTag();
            if ("FitnessHeaderItem".equals(tag)) {
                // Bars become opaque as the header item scrolls out of view
                int offset = -firstChildView.getTop();
                int itemHeight = firstChildView.getMeasuredHeight();
                // Alpha grows with how far the placeholder has scrolled up. For example, top =
                // -150 and height = 300 give 150 * 255 / 300 = 127. Top = 0 gives 0, which is
                // fully transparent, and the min caps the result at 255.
                int transparency = offset * 255 / itemHeight;
                int correctedTransparency = Math.min(transparency, 255);
                this.updateBarsTransparency(correctedTransparency);
                LinearLayout headerListView = (LinearLayout) this.findViewById(R.id.header_list);
                int top = firstChildView.getTop();
                // header_list is shifted to the placeholder's top so that it scrolls with the
                // list. It is only updated when the value differs.
                if (headerListView.getTranslationY() != top) {
                    headerListView.setTranslationY(top);
                }

                this.setIsHeaderViewVisible(true);
            } else if (this.headerVisible) {
                this.updateBarsTransparency(255);
                this.setIsHeaderViewVisible(false);
            }
        }
    }

    /**
     * Stores the state and reports it to the subclass hook. Note that it also runs on every
     * refresh while the header is shown.
     */
    private void setIsHeaderViewVisible(boolean headerViewVisible) {
        headerVisible = headerViewVisible;
        this.onHeaderVisibilitySet(this.headerVisible);
    }

    private void updateBarsTransparency(int alpha) {
        // The status bar gets a fixed RGB with the given alpha, while the toolbar changes only its
        // drawable's alpha. Before API 21, only the toolbar fades.
        int color = Color.argb(alpha, 25, 151, 221);
        Window window;
        if (this.lollipopOrLater) {
            window = this.getWindow();
            window.addFlags(-2147483648);
            window.setStatusBarColor(color);
        }

        this.toolbarBackground.setAlpha(alpha);
    }
}
