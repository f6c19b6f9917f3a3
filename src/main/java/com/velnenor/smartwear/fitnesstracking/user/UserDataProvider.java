package com.velnenor.smartwear.fitnesstracking.user;

/**
 * Interface for a user data provider.
 */
public interface UserDataProvider {
    /**
     * Grab the user data from the provider.
     * @return A lifelog user data object
     */
    UserData getUserData();

    /**
     * Add a listener to the provider, that listens to user data changes
     * by specifying this into the updateUserData method.
     * @param lifeLogUserDataListener Listeners that implement the {@link UserDataListener}
     */
    void registerListener(UserDataListener lifeLogUserDataListener);

    /**
     * Removes a listener to the provider, that no longer listens to user data changes
     * by specifying this into the updateUserData method after this has been called.
     * @param lifeLogUserDataListener Listeners that are implementing the {@link UserDataListener}
     */
    void unregisterListener(UserDataListener lifeLogUserDataListener);

}
