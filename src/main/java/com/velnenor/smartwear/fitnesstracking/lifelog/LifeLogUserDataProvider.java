/*
 * Builds a UserData from four LifeLog content URIs and tells listeners when any of them changes.
 * Content observers on those URIs are registered only while at least one listener exists. Each
 * change goes to the change runner, whose task reads the whole profile again and hands it to the
 * notifier. A missing value, a security failure or any other exception makes the read return null.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.velnenor.lifelog.logger.smartwear.UserProfileContract;
import com.velnenor.lifelog.logger.smartwear.UserProfileContract$Gender;
import com.velnenor.smartwear.fitnesstracking.time.CurrentTimeProvider;
import com.velnenor.smartwear.fitnesstracking.user.CalculatedAgeUserData;
import com.velnenor.smartwear.fitnesstracking.user.UserData;
import com.velnenor.smartwear.fitnesstracking.user.UserDataListener;
import com.velnenor.smartwear.fitnesstracking.user.UserDataProvider;
import com.velnenor.smartwear.hostapp.utils.DirectChangeNotifier;

/**
 * Reads the user's profile (gender, height, weight, birthday) from the LifeLog app. Listeners
 * hear of profile changes once a burst of changes has settled.
 */
public final class LifeLogUserDataProvider implements UserDataProvider {

    private static final int CHANGE_DELAY_MILLIS = 1000;
    /**
     * All four URIs share one observer, so a change to any of them leads to the same re-read.
     */
    private static final Uri[] PROFILE_URIS = {UserProfileContract.GENDER_URI,
            UserProfileContract.HEIGHT_URI, UserProfileContract.WEIGHT_URI,
            UserProfileContract.BIRTHDAY_URI};

    private final Context context;
    private final CurrentTimeProvider timeProvider;
    private final LifeLogSignatureToaster signatureToaster;
    private final DirectChangeNotifier<UserData> notifier = new DirectChangeNotifier<>();
    private final FilteredRunner changeRunner;
    private final ContentObserver profileObserver;

    public LifeLogUserDataProvider(Context context, CurrentTimeProvider timeProvider,
                                   Handler handler, LifeLogSignatureToaster signatureToaster) {
        this.context = context;
        this.timeProvider = timeProvider;
        this.signatureToaster = signatureToaster;
        changeRunner = new FilteredRunner(handler, CHANGE_DELAY_MILLIS, new Runnable() {
            @Override
            public void run() {
                // Listeners get the whole profile again, which may be null, rather than only the
                // field that changed.
                notifier.notifyChange(getUserData());
            }
        });
        profileObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                changeRunner.request();
            }
        };
    }

    /**
     * @return the profile, or null when LifeLog has no complete profile or cannot be read
     */
    @Override
    public UserData getUserData() {
        try {
            Long gender = readValue(UserProfileContract.GENDER_URI);
            Long height = readValue(UserProfileContract.HEIGHT_URI);
            Long weight = readValue(UserProfileContract.WEIGHT_URI);
            Long birthday = readValue(UserProfileContract.BIRTHDAY_URI);
            // All four values are needed; one missing value gives null, not a partial profile.
            if (gender == null || height == null || weight == null || birthday == null) {
                return null;
            }
            // Any gender value that does not map to MALE gives false.
            boolean isMale = UserProfileContract$Gender.fromValue(gender.intValue())
                    == UserProfileContract$Gender.MALE;
            return new CalculatedAgeUserData(isMale, height.intValue(), weight.intValue(),
                    birthday, timeProvider);
        } catch (SecurityException e) {
            // A SecurityException shows a toast and then falls through to the null return.
            signatureToaster.showToast();
        } catch (Exception e) {
            // LifeLog missing or failing: no profile
        }
        return null;
    }

    /**
     * Each profile URI answers with one row holding the value in its first column.
     */
    private Long readValue(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No row, or a null first column, gives null; otherwise the value is boxed to Long.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading throws.
            cursor.close();
        }
    }

    @Override
    public void registerListener(UserDataListener listener) {
        // Observers are registered before the first listener is added, so each URI is observed
        // once however many listeners come. The false argument limits each one to the exact URI,
        // not its descendants.
        if (!notifier.hasListeners()) {
            for (Uri uri : PROFILE_URIS) {
                context.getContentResolver().registerContentObserver(uri, false, profileObserver);
            }
        }
        notifier.addListener(listener);
    }

    @Override
    public void unregisterListener(UserDataListener listener) {
        notifier.removeListener(listener);
        // This check runs after the removal, so the observer is dropped from all URIs only when
        // the last listener leaves.
        if (!notifier.hasListeners()) {
            context.getContentResolver().unregisterContentObserver(profileObserver);
        }
    }
}
