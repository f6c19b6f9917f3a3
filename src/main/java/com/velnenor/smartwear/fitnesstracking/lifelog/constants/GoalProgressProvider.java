package com.velnenor.smartwear.fitnesstracking.lifelog.constants;

import android.net.Uri;

/**
 * A collection of Uris pointing to various interesting resources in
 * the LifeLog GoalProgressProvider.
 */
public final class GoalProgressProvider {
    /**
     * Both URIs point at the LifeLog app's provider authority, so queries fail when it is not
     * installed.
     */
    public static final Uri goalProgressUri = Uri.parse(
            "content://com.velnenor.lifelog.goals/goal_progress");
    public static final Uri userDataUri = Uri.parse(
            "content://com.velnenor.lifelog.goals/user_data");
}
