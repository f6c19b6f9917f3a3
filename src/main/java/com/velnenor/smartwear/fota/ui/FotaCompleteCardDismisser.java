/*
 * Callback that a complete card uses to ask its loader to hide it.
 */
package com.velnenor.smartwear.fota.ui;

interface FotaCompleteCardDismisser {
    void dismissCard();
}
