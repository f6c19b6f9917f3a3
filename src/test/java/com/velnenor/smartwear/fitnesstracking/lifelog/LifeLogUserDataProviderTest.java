/*
 * Checks that LifeLogUserDataProvider builds a UserData from LifeLog's gender, height, weight and
 * birthday entries. It stays null while the profile is incomplete and works out age against a
 * fixed today. Listeners get one update for a quick burst of changes once the main looper moves
 * on.
 */
package com.velnenor.smartwear.fitnesstracking.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velnenor.lifelog.LifeLogProvider;
import com.velnenor.lifelog.logger.smartwear.UserProfileContract;
import com.velnenor.smartwear.fitnesstracking.user.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeLogUserDataProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The today supplier is cleared and set to midnight on 10 June 2024, so the age result does
     * not depend on the real date.
     */
    private final LifeLogUserDataProvider provider = new LifeLogUserDataProvider(context,
            () -> {
                Calendar today = Calendar.getInstance();
                today.clear();
                today.set(2024, Calendar.JUNE, 10);
                return today;
            },
            new Handler(Looper.getMainLooper()), new LifeLogSignatureToaster(context));

    /**
     * Updates the row for the URI and inserts it only when no row matched, so repeated calls
     * overwrite the value.
     */
    private void set(Uri uri, long value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        if (context.getContentResolver().update(uri, values, null, null) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }

    @Test
    public void readsTheProfileAndTellsListenersOfChanges() {
        // The user provider must exist before set writes through the content resolver.
        Robolectric.buildContentProvider(LifeLogProvider.class).create("com.velnenor.lifelog.user");
        set(UserProfileContract.GENDER_URI, 1);
        set(UserProfileContract.HEIGHT_URI, 170);
        // With weight and birthday still missing, the provider returns null rather than a partial
        // profile.
        assertNull(provider.getUserData());

        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        // Born 15 June 2000 and checked on 10 June 2024: this year's birthday has not come yet, so
        // the age is 23, not 24.
        birthday.set(2000, Calendar.JUNE, 15);
        set(UserProfileContract.WEIGHT_URI, 60);
        set(UserProfileContract.BIRTHDAY_URI, birthday.getTimeInMillis());
        UserData user = provider.getUserData();
        assertFalse(user.isMale());
        assertEquals(170, user.getHeight());
        assertEquals(60, user.getWeight());
        assertEquals(23, user.getAge());

        final List<UserData> changes = new ArrayList<>();
        provider.registerListener(changes::add);
        set(UserProfileContract.WEIGHT_URI, 61);
        set(UserProfileContract.HEIGHT_URI, 171);
        // Two quick writes followed by two seconds of main-looper time must yield a single
        // callback that carries both the new weight and the new height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, changes.size());
        assertEquals(61, changes.get(0).getWeight());
        assertEquals(171, changes.get(0).getHeight());
    }
}
