/*
 * Shows the connect title and description and puts one help step at a time into the help frame,
 * moving between NFC help, restart help and the support page as the child steps report clicks. The
 * NFC adapter read in onAttach decides the first step and whether restart help is given its back
 * flag, so it must be set before onSetupView runs; the framework attaches before it creates the
 * view.
 */
package com.velnenor.hostapp.everest.onboarding;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.text.Html;

import com.velnenor.hostapp.everest.R;
import com.velnenor.hostapp.everest.onboarding.base.OnboardingBodyScrollFragment;

/**
 * Fragment that guides the user in case they are unable to find the device
 */
public final class SearchingHelpFragment
        extends OnboardingBodyScrollFragment
        implements NfcHelpFragment$NfcNotHelpingListener,
                RestartHelpFragment.RestartNotHelpingListener,
                SupportPageFragment.SupportPageListener {

    /**
     * Null on a device without an NFC adapter, since getDefaultAdapter returns null then.
     */
    private NfcAdapter mNfcAdapter;

    @Override public final void onAttach(Activity activity) {
        super.onAttach(activity);

        mNfcAdapter = ((NfcManager)activity.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter();
    }

    @Override
    public final void onSetupView() {
        // No body image is passed because this layout has none; setTransitionNames skips null
        // views.
        setTransitionNames(null, mTitle, mDescription, mProgress);
        mTitle.setText(R.string.startup_connect_title);
        mDescription.setText(Html.fromHtml(getString(R.string.startup_connect_description)));

        // With NFC the chain starts at NFC help; without it, restart help is the first step.
        if (mNfcAdapter != null) {
            showNfcHelpFragment();
        } else {
            showRestartHelpFragment();
        }
    }

    @Override
    public final void onNfcNotHelpingClick() {
        showRestartHelpFragment();
    }

    @Override
    public final void onRestartNotHelpingClick() {
        // The support page reports back through onSupportPageBackClick, which returns to restart
        // help.
        showHelpContentFragment(new SupportPageFragment());
    }

    @Override
    public final void onRestartBackClick() {
        showNfcHelpFragment();
    }

    @Override
    public final void onSupportPageBackClick() {
        showRestartHelpFragment();
    }

    private void showNfcHelpFragment() {
        showHelpContentFragment(new NfcHelpFragment());
    }

    private void showRestartHelpFragment() {
        final Bundle args = new Bundle();
        final RestartHelpFragment fragment = new RestartHelpFragment();

        // The flag is true only when an NFC adapter exists, the same case in which NFC help comes
        // before restart help.
        args.putBoolean("show_back_button_key", mNfcAdapter != null);

        fragment.setArguments(args);
        showHelpContentFragment(fragment);
    }
}
