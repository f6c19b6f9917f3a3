package com.velnenor.hostapp.everest.menu.about;

import android.content.Context;

/**
 * Provides info about the licenses used in this software.
 */
public final class OpenSourceAttributionProvider extends BaseOpenSourceAttributionProvider {

    /**
     * Constructor
     *
     * @param context The Context
     */
    public OpenSourceAttributionProvider(final Context context) {
        // All license entries are loaded by the base constructor.
        super(context);
    }
}
