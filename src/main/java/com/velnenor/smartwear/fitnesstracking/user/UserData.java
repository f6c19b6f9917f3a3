package com.velnenor.smartwear.fitnesstracking.user;

/**
 * Interface that represents the defaultish representation of minimum set of user data.
 */
public interface UserData {
    /**
     * Height and weight units are not fixed here; they are whatever the provider stores.
     */
    boolean isMale();

    int getHeight();

    int getWeight();

    int getAge();
}
