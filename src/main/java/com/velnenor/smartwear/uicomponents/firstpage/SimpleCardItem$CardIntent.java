/*
 * Wraps an Intent so that equality and hashing follow Intent.filterEquals and filterHashCode,
 * which compare action, data, type, component and categories but not extras. Two wrappers holding
 * null are equal, and their hash is 0.
 */
package com.velnenor.smartwear.uicomponents.firstpage;

import android.content.Intent;

final class SimpleCardItem$CardIntent {

    public SimpleCardItem$CardIntent(Intent intent) {
        this.intent = intent;
    }

    final Intent intent;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SimpleCardItem$CardIntent other = (SimpleCardItem$CardIntent) o;

        if (intent != null ? !intent.filterEquals(other.intent) : other.intent != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return intent != null ? intent.filterHashCode() : 0;
    }

}
