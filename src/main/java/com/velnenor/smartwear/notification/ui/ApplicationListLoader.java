/*
 * Background loader that builds the rows of the application selection list. It asks the
 * PackageManager for every launcher activity and keeps one row per package, marked selected when
 * the controller's settings select that package. Each group is sorted by title and put after its
 * heading. The result is cached and delivered again on each start, and it is only reloaded when
 * there is no cache or the content has changed.
 */
package com.velnenor.smartwear.notification.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velnenor.smartwear.notification.ApplicationListItem;
import com.velnenor.smartwear.notification.ListItem;
import com.velnenor.smartwear.notification.NotificationController;
import com.velnenor.smartwear.notification.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the launchable applications, sorted by name: under one heading those whose notifications
 * are selected, under another the rest.
 */
public final class ApplicationListLoader extends AsyncTaskLoader<List<ListItem>> {

    /**
     * The last delivered result; null before the first load and after a reset.
     */
    private List<ListItem> items;

    public ApplicationListLoader(Context context) {
        super(context);
    }

    @Override
    public List<ListItem> loadInBackground() {
        Context context = getContext();
        // The controller is looked up from the application context under this service name, so the
        // settings read here are the app-wide ones.
        NotificationController controller = (NotificationController) context.getApplicationContext()
                .getSystemService("swap_feature_notification");
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        List<ApplicationListItem> selected = new ArrayList<ApplicationListItem>();
        List<ApplicationListItem> available = new ArrayList<ApplicationListItem>();
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // A package with several launcher activities gets a single row, using the label and
            // icon of the first ResolveInfo returned for it.
            if (seen.add(packageName)) {
                boolean isSelected = controller.settings.isPackageSelected(packageName);
                ApplicationListItem item = new ApplicationListItem(
                        String.valueOf(info.loadLabel(pm)), packageName, info.loadIcon(pm), isSelected);
                (isSelected ? selected : available).add(item);
            }
        }
        // A Collator orders titles by the locale's rules rather than by character code, so "apple"
        // comes before "Banana" instead of after it.
        final Collator collator = Collator.getInstance();
        Comparator<ApplicationListItem> byTitle = new Comparator<ApplicationListItem>() {
            @Override
            public int compare(ApplicationListItem a, ApplicationListItem b) {
                return collator.compare(a.title, b.title);
            }
        };
        Collections.sort(selected, byTitle);
        Collections.sort(available, byTitle);

        List<ListItem> result = new ArrayList<ListItem>();
        // A group that has no rows also gets no heading; if there are no launchable apps, the
        // result is an empty list.
        if (!selected.isEmpty()) {
            result.add(new ListItem(0, context.getString(R.string.n_notifications_apps_title_selected)));
            result.addAll(selected);
        }
        if (!available.isEmpty()) {
            result.add(new ListItem(0, context.getString(R.string.n_notifications_apps_title_available)));
            result.addAll(available);
        }
        return result;
    }

    @Override
    public void deliverResult(List<ListItem> data) {
        // Results that arrive after a reset are dropped. When the loader is stopped they are still
        // cached and then delivered on the next start.
        if (!isReset()) {
            items = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached list is shown at once, even when a reload follows.
        if (items != null) {
            deliverResult(items);
        }
        // takeContentChanged also clears the changed flag, so a single change causes only one
        // reload.
        if (items == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Dropping the cache means the next start loads afresh.
        items = null;
    }
}
