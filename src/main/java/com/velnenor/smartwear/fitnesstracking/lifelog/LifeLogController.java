/*
 * Forwards each LifeLogSettings call to the wrapped settings object, and adds access to a
 * soft-setup Intent and a combined install-and-sign-in check.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.Context;
import android.content.Intent;

public final class LifeLogController implements LifeLogSettings
{
    public final Context context;
    private final LifeLogSettings settings;
    private final Intent softSetupIntent;


    public LifeLogController(final Context context, final LifeLogSettings settings, final Intent softSetupIntent)
    {
        this.context = context;
        this.settings = settings;
        this.softSetupIntent = softSetupIntent;
    }


    public void enableSoftSetupCard(final boolean show)
    {
        settings.enableSoftSetupCard(show);
    }


    public boolean isSoftSetupCardEnabled()
    {
        return settings.isSoftSetupCardEnabled();
    }


    public void registerLifeLogUser()
    {
        settings.registerLifeLogUser();
    }


    public boolean isLifeLogUserRegistered()
    {
        return settings.isLifeLogUserRegistered();
    }


    public boolean isLoggingEnabled()
    {
        return settings.isLoggingEnabled();
    }


    public boolean isSleepLoggingEnabled()
    {
        return settings.isSleepLoggingEnabled();
    }


    public Intent getSoftSetupIntent()
    {
        // The intent may be null at construction; the failure only comes when it is first asked
        // for here.
        if (softSetupIntent == null)
        {
            throw new IllegalStateException("Soft Setup intent not defined. It is required to provide this intent when creating the controller");
        }
        return softSetupIntent;
    }

    /**
     * Has a side effect: a signed-in user gets the registered flag set, and nothing here clears
     * it. A signed-in user with an incompatible install is still registered but gets false, since
     * both conditions are needed.
     */
    public boolean isLifeLogKnown()
    {
        boolean knew = LifeLogUtils.isLifeLogUserSignedIn(this.context);
        boolean isCompatible = LifeLogUtils.isCompatibleLifeLogInstalled(this.context);
        if (knew)
        {
            if (!isLifeLogUserRegistered())
            {
                registerLifeLogUser();
            }
        }
        return isCompatible && isLifeLogUserRegistered();
    }

}
