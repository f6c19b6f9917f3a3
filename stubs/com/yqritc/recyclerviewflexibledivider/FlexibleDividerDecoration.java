// Stand-in for com.yqritc:recyclerview-flexibledivider (not served from Maven Central): a RecyclerView item
// decoration that draws a divider below each row unless its VisibilityProvider hides it. Own code, called members only.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Tells, per adapter position, whether the divider below that row is left out. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** Collects the settings of a divider decoration; subclasses build it. */
    public abstract static class Builder<T extends Builder> {
        final Context context;
        VisibilityProvider visibilityProvider;

        Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return (T) this;
        }
    }

    final Drawable divider;
    final VisibilityProvider visibilityProvider;

    FlexibleDividerDecoration(Context context, VisibilityProvider visibilityProvider) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        this.divider = a.getDrawable(0);
        a.recycle();
        this.visibilityProvider = visibilityProvider;
    }

    final boolean isHidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION || divider == null
                || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    final int dividerHeight() {
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets a divider too; the library leaves it out unless showLastDivider is set
        // on its builder.
        outRect.set(0, 0, 0, isHidden(position, parent) ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isHidden(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            int top = child.getBottom() + Math.round(child.getTranslationY());
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerHeight());
            divider.draw(c);
        }
    }
}
