/*
 * Exposes Google Fit state to the host app by forwarding every enabled, authenticated and listener
 * call to the GoogleFitSettings passed in. It also holds the Api and Scope lists used to prepare a
 * GoogleApiClient.Builder. A device configuration can be assigned to the public field at any time,
 * and getDevice reads it on each call. canBeEnabled is static and only consults Google Play
 * Services, so it needs no controller instance.
 */
package com.velnenor.smartwear.googlefit;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.Device;
import com.velnenor.smartwear.hostapp.utils.ChangeNotifier;

import java.util.Iterator;
import java.util.List;

/**
 * Host Application Google Fit Controller.  Handles the GoogleFit configuration state.
 */
public class GoogleFitController implements GoogleFitSettings {
    private static final Class<GoogleFitController> controllerClass = GoogleFitController.class;

    private final GoogleFitSettings settings;
    private final List<Api> apis;
    private final List<Scope> scopes;

    public ChangeNotifier changeNotifier = new ChangeNotifier();

    public GoogleFitDeviceConfiguration deviceConfiguration;

    /**
     * The lists are stored by reference, so later changes to them show up in builders created
     * afterwards.
     */
    public GoogleFitController(GoogleFitSettings settings,
                               List<Api> apis,
                               List<Scope> scopes) {
        this.settings = settings;
        this.apis = apis;
        this.scopes = scopes;
    }

    /**
     * Returns null until deviceConfiguration is assigned; otherwise it returns a newly built
     * Device on each call.
     */
    public final Device getDevice() {
        return deviceConfiguration != null ? deviceConfiguration.getDevice() : null;
    }

    /**
     * This and the other overrides pass straight through to settings, so persistence and change
     * notification come from that object.
     */
    @Override
    public final boolean isEnabled() {
        return this.settings.isEnabled();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.settings.setEnabled(enabled);
    }

    @Override
    public final void registerListener(SettingsChangeListener listener) {
        this.settings.registerListener(listener);
    }

    @Override
    public final void unregisterListener(SettingsChangeListener listener) {
        this.settings.unregisterListener(listener);
    }

    /**
     * Builds a fresh, unbuilt builder on each call: all APIs are added first, then every scope,
     * each in list order; neither list is modified.
     */
    public final GoogleApiClient.Builder getApiClientBuilder(Context context) {
        GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(context);

        Iterator<Api> apisIterator = apis.iterator();
        while (apisIterator.hasNext()) {
            apiBuilder.addApi(apisIterator.next());
        }

        Iterator<Scope> scopeIterator = scopes.iterator();
        while (scopeIterator.hasNext()) {
            apiBuilder.a.add(scopeIterator.next().b);
        }
        return apiBuilder;
    }

  /**
   * Returns true if Google Play Services reports success, missing, update required or
   * disabled on this device, otherwise returns false
   */
    public static boolean canBeEnabled(Context context) {
        int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        switch (res) {
            // Update-required, disabled and missing still count as enableable; any other result
            // code falls through the switch to false.
            case ConnectionResult.SUCCESS:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_MISSING:
                return true;
        }
        return false;
    }

    @Override
    public final boolean isAuthenticated() {
        return this.settings.isAuthenticated();
    }

    @Override
    public final void setAuthenticated(boolean authenticated) {
        this.settings.setAuthenticated(authenticated);
    }
}
