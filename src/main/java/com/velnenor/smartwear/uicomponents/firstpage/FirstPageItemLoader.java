/*
 * Caches the item produced by loadInBackground. getItem reloads only when the content is stale,
 * which is initially true. onContentChanged marks it stale and notifies the owning
 * FirstPageLoader. The loader field must be set before onContentChanged is called.
 */
package com.velnenor.smartwear.uicomponents.firstpage;

public abstract class FirstPageItemLoader {
    private boolean contentStale = true;
    private FirstPageItem item;
    public FirstPageLoader loader;

    protected abstract FirstPageItem loadInBackground();
    protected void onStopLoading() {}
    protected abstract void onReset();
    protected abstract void onStartLoading() ;

    public final FirstPageItem getItem() {
        if(this.contentStale) {
            this.contentStale = false;
            synchronized(this) {
                this.item = this.loadInBackground();
            }
        }

        synchronized(this) {
            return this.item;
        }
    }

    public final void onContentChanged() {
        this.contentStale = true;
        this.loader.onContentChanged();
    }
}
