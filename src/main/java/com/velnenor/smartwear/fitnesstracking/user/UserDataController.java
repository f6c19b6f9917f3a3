/*
 * Holds the user data provider fixed at construction, plus an accessory provider field that
 * callers may assign later and that starts as null.
 */
package com.velnenor.smartwear.fitnesstracking.user;

/**
 * Handles UserData providers.
 */
public final class UserDataController {
    public AccessoryUserDataProvider accessoryUserDataProvider;
    public final UserDataProvider userDataProvider;

    public UserDataController(UserDataProvider userDataProvider) {
        this.userDataProvider = userDataProvider;
    }
}
