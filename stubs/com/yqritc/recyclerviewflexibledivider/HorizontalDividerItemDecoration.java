// Stand-in for com.yqritc:recyclerview-flexibledivider (not served from Maven Central): horizontal dividers
// between the rows of a vertical RecyclerView, made through its Builder. Own code, called members only.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    HorizontalDividerItemDecoration(Builder builder) {
        super(builder.context, builder.visibilityProvider);
    }

    /**
     * Unlike the library's Builder, this one adds no margin or margin-provider settings of its
     * own.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
