/*
 * Holds fixed user data with a birthday in epoch milliseconds, and works out the age in whole
 * years on each call using two calendars from the injected time provider. One calendar reads the
 * birthday and the other gives the current moment, so both use the provider's time zone and
 * locale. Equality and hashing cover birthday, height, weight and sex, but not the provider.
 */
package com.velnenor.smartwear.fitnesstracking.user;

import com.velnenor.smartwear.fitnesstracking.time.CurrentTimeProvider;

import java.util.Calendar;

/**
 * A user data representation that holds birthday in milliseconds since the unix epoch instead of an
 * age, but have a method that calculates the age from the current time provider it was constructed with.
 */
public final class CalculatedAgeUserData implements UserData {
    private final long mBirthdayInMillisSinceEpoch;
    private final int mHeight;
    private final int mWeight;
    private final boolean mIsMale;
    private final CurrentTimeProvider currentTimeProvider;

    public CalculatedAgeUserData(boolean isMale, int height, int weight,
                                 long birthdayInMillisSinceEpoch,
                                 CurrentTimeProvider currentTimeProvider) {
        mBirthdayInMillisSinceEpoch = birthdayInMillisSinceEpoch;
        mHeight = height;
        mWeight = weight;
        mIsMale = isMale;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Override
    public final boolean isMale() {
        return mIsMale;
    }

    @Override
    public final int getHeight() {
        return mHeight;
    }

    @Override
    public final int getWeight() {
        return mWeight;
    }

    @Override
    public final int getAge() {
        // The first calendar is reset to the birthday, so the provider must return a new instance
        // on each call; a shared instance would make both calendars the same and the age 0.
        Calendar birthday = currentTimeProvider.getCalendar();
        birthday.setTimeInMillis(mBirthdayInMillisSinceEpoch);
        Calendar currentTimeWhenCalled = currentTimeProvider.getCalendar();

        // Example: born 20 March 1990, called 10 March 2024. The years give 2024 - 1990 = 34, but
        // the month is the same and day 10 is before day 20, so the age becomes 33.
        int age = currentTimeWhenCalled.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (currentTimeWhenCalled.get(Calendar.MONTH) < birthday.get(Calendar.MONTH)) {
            --age;
        } else  if (currentTimeWhenCalled.get(Calendar.MONTH) == birthday.get(Calendar.MONTH)
                && currentTimeWhenCalled.get(Calendar.DATE) < birthday.get(Calendar.DATE)) {
            --age;
        }
        return age;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalculatedAgeUserData)) return false;

        CalculatedAgeUserData that = (CalculatedAgeUserData) o;

        if (mBirthdayInMillisSinceEpoch != that.mBirthdayInMillisSinceEpoch) return false;
        if (mHeight != that.mHeight) return false;
        if (mIsMale != that.mIsMale) return false;
        if (mWeight != that.mWeight) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit birthday into an int by XORing its high and low halves before the
        // 31-multiplier combining steps.
        int result = (int) (mBirthdayInMillisSinceEpoch ^ (mBirthdayInMillisSinceEpoch >>> 32));
        result = 31 * result + mHeight;
        result = 31 * result + mWeight;
        result = 31 * result + (mIsMale ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "LifeLogUserData{mBirthdayInMillisSinceEpoch=" + mBirthdayInMillisSinceEpoch
                + ", mHeight=" + mHeight
                + ", mWeight=" + mWeight
                + ", mIsMale=" + mIsMale + '}';
    }
}
