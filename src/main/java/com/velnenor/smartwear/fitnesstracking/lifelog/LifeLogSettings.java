package com.velnenor.smartwear.fitnesstracking.lifelog;

/**
 * Read and write access to LifeLog flags. LifeLogController delegates to it, and LifeLogStorage
 * checks the logging and sleep logging flags before writing each batch.
 */
public interface LifeLogSettings
{


    /**
     * Enable or disable the Soft Setup card.
     * @param show if true the soft setup card will be visible.
     */
    void enableSoftSetupCard(boolean show);

    /**
     * Check if the Soft Setup card is enabled.
     * @return true if the soft setup is visible.
     */
    boolean isSoftSetupCardEnabled();

    /**
     * Registers the user as a registered LifeLog user.
     */
    void registerLifeLogUser();

    /**
     * Check if the user is indicated to have registered for LifeLog.
     * @return true if the user has registered for LifeLog
     */
    boolean isLifeLogUserRegistered();

    /**
     * Check if a lifelog user has enabled life logging for this application.
     * @return true if logging is enabled.
     */
    boolean isLoggingEnabled();

    /**
     * Check if a lifelog user has enabled sleep logging for this application.
     * @return true if logging is enabled.
     */
    boolean isSleepLoggingEnabled();
}
