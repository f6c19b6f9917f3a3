/*
 * Clickable span that opens PersonalDataDialog through a fragment transaction on the tapped view's
 * context, which must be an Activity.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.style.ClickableSpan;
import android.view.View;

final class GetStartedFragment$PersonalDataDialogSpan extends ClickableSpan {
  @Override
  public final void onClick(View widget) {
    FragmentTransaction transaction = ((Activity)widget.getContext()).getFragmentManager().beginTransaction();
    new PersonalDataDialog().show(transaction, PersonalDataDialog.tag);
  }
}
