/*
 * Builds the list of open-source attributions as InfoListItem entries, each pairing a title string
 * resource with a license string resource. The constructor fills licenseEntries in a fixed order.
 * It first reads two typed arrays of resource references and then two string arrays of resource
 * names, which are resolved against the app's package. Pairs where either id resolves to zero are
 * dropped. A length mismatch in the first pair of arrays throws, while a mismatch in the firmware
 * pair skips that whole set.
 */
package com.velnenor.hostapp.everest.menu.about;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.velnenor.hostapp.everest.R;
import com.velnenor.smartwear.uicomponents.info.InfoListItem;

import java.util.ArrayList;

/**
 * Provides info about the licenses used in this software.
 */
public class BaseOpenSourceAttributionProvider {
    /**
     * Raw, package-visible list that is filled only by the constructor. Entries from the typed
     * arrays come before the firmware entries.
     */
    final ArrayList licenseEntries = new ArrayList();
    private final String packageName;
    private final Resources resources;

    /**
     * Constructor
     * @param context The Context
     */
    public BaseOpenSourceAttributionProvider(final Context context) {
        // Only the application context's Resources and the package name are kept, so no reference
        // to the passed context is stored.
        resources = context.getApplicationContext().getResources();
        packageName = context.getPackageName();
        addLicenses();
        addFirmwareLicenses();
    }

    private void addLicenses() {
        final TypedArray titles = resources.obtainTypedArray(R.array.open_source_attrib_titles);
        final TypedArray licenses = resources.obtainTypedArray(
                R.array.open_source_attrib_licenses);

        if (titles.length() != licenses.length()) {
            throw new IllegalArgumentException(
                    "Titles and details arrays must have the same length");
        }

        for (int i = 0; i < titles.length(); i++) {
            // getResourceId returns the default 0 when an item is not a resource reference, and
            // the check below then skips that pair.
            final int titleId = titles.getResourceId(i, 0);
            final int licenseId = licenses.getResourceId(i, 0);

            if (titleId > 0 && licenseId > 0) {
                licenseEntries.add(new InfoListItem(titleId, licenseId, 0));
            }
        }
        // Recycling returns the typed arrays for reuse, so they must not be read after these
        // calls.
        titles.recycle();
        licenses.recycle();
    }

    private void addFirmwareLicenses() {
        final String[] bundledFwTitles = resources.getStringArray(
                R.array.open_source_attrib_bundled_fw_titles);
        final String[] bundledFwLicenses = resources.getStringArray(
                R.array.open_source_attrib_bundled_fw_licenses);
        // Unequal lengths add no firmware entries at all and raise no error.
        if (bundledFwTitles.length == bundledFwLicenses.length) {
            for (int i = 0; i < bundledFwTitles.length; i++) {
                // getIdentifier returns 0 when no string resource with that name exists in this
                // package, so an unknown name drops the pair.
                int titleId = resources.getIdentifier(bundledFwTitles[i], "string", packageName);
                int licenseId = resources.getIdentifier(bundledFwLicenses[i], "string",
                        packageName);
                if (titleId > 0 && licenseId > 0) {
                    licenseEntries.add(new InfoListItem(titleId, licenseId, 0));
                }
            }
        }
    }

}
