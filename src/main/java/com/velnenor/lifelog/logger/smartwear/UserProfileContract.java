package com.velnenor.lifelog.logger.smartwear;

import android.net.Uri;

/**
 * The contract for the user profile provider. The Provider
 * URIs are defined here.
 */
public final class UserProfileContract {

    /**
     * Version of this API.
     */
    public static int VERSION = 5;

    /**
     * The api version of this contract.
     */
    public static final Uri API_VERSION_URI = Uri
            .parse("content://com.velnenor.lifelog.user/api_version");

    /**
     * The authentication status.
     */
    public static final Uri AUTHENTICATION_STATUS_URI = Uri
            .parse("content://com.velnenor.lifelog.user/authentication_status");

    /**
     * The Users birthday.
     */
    public static final Uri BIRTHDAY_URI = Uri
            .parse("content://com.velnenor.lifelog.user/birthday");

    /**
     * The Users gender.
     */
    public static final Uri GENDER_URI = Uri
            .parse("content://com.velnenor.lifelog.user/gender");

    /**
     * The running stride length.
     */
    public static final Uri RUNNING_STRIDE_LENGTH_URI = Uri
            .parse("content://com.velnenor.lifelog.user/running_stride_length");

    /**
     * The walking stride length.
     */
    public static final Uri WALKING_STRIDE_LENGTH_URI = Uri
            .parse("content://com.velnenor.lifelog.user/walking_stride_length");

    /**
     * The users height.
     */
    public static final Uri HEIGHT_URI = Uri
            .parse("content://com.velnenor.lifelog.user/height");

    /**
     * The users weight.
     */
    public static final Uri WEIGHT_URI = Uri
            .parse("content://com.velnenor.lifelog.user/weight");

    /**
     * The hourly calorie burn rate.
     */
    public static final Uri HOURLY_CALORIE_BURN_URI = Uri
            .parse("content://com.velnenor.lifelog.user/hourly_calorie_burn");

    /**
     * Define the unit system used.
     */
    public static final Uri UNIT_SYSTEM_URI = Uri
            .parse("content://com.velnenor.lifelog.user/unit_system");

}
