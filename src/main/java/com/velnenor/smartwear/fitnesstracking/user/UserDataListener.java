package com.velnenor.smartwear.fitnesstracking.user;

import com.velnenor.smartwear.hostapp.utils.ChangeListener;

/**
 * Interface that the user data listener implements, notifies when user data has been changed.
 */
public interface UserDataListener extends ChangeListener<UserData> {}
