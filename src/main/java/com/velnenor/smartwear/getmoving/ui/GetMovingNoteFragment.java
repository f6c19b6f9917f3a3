/*
 * Shows a non-cancelable alert dialog built from a title, message, positive-button text and style
 * passed as fragment arguments. Storing them as arguments lets the dialog be rebuilt after
 * recreation. On attach, the fragment finds who to notify: the target fragment first, then the
 * activity. It throws if neither implements OnNoteListener. The positive button dismisses the
 * dialog and notifies that listener. The cancel button is added only for the confirmation style
 * and just dismisses.
 */
package com.velnenor.smartwear.getmoving.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog fragment with a title, a message and a positive button, plus a cancel
 * button in the confirmation style.
 */
public class GetMovingNoteFragment extends DialogFragment {
    public static final String tag = GetMovingNoteFragment.class.getSimpleName();

    static final String ARG_TITLE = "argument_title";
    static final String ARG_MESSAGE = "argument_message";
    static final String ARG_POSITIVE_BUTTON_TEXT = "argument_positive_button_text";
    static final String ARG_STYLE = "argument_style";

    /**
     * Any other style value gives a dialog with only the positive button.
     */
    public static final int STYLE_CONFIRMATION_DIALOG = 1;

    public interface OnNoteListener {
        void onNoteOk();
    }

    private Activity activity;
    OnNoteListener listener;

    private String title;
    private String message;
    private String positiveButtonText;
    private int style;

    /**
     * @param title Alert dialog title.
     * @param message Explanation to show.
     * @param positiveButtonText The affirmative button text.
     * @param style Which style {@link #STYLE_CONFIRMATION_DIALOG} to use.
     *
     * @return a new instance of {@link GetMovingNoteFragment}.
     */
    public static GetMovingNoteFragment newInstance(String title, String message,
            String positiveButtonText, int style) {
        GetMovingNoteFragment fragment = new GetMovingNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_BUTTON_TEXT, positiveButtonText);
        args.putInt(ARG_STYLE, style);
        fragment.setArguments(args);
        // Not cancelable, so back or an outside touch cannot close the dialog; only its buttons
        // can.
        fragment.setCancelable(false);
        return fragment;
    }

    public GetMovingNoteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A target fragment takes priority over the activity as the listener.
        if ((getTargetFragment() != null) && (getTargetFragment() instanceof OnNoteListener)) {
            listener = (OnNoteListener) getTargetFragment();
        } else if (activity instanceof OnNoteListener) {
            listener = (OnNoteListener) activity;
        } else {
            throw new ClassCastException("Activity " + activity.toString()
                    + " or targetFragment has to implement the "
                    + OnNoteListener.class.getSimpleName());
        }
    }

    // Keeps a retained dialog from being dismissed when its view is destroyed
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_TITLE);
        message = getArguments().getString(ARG_MESSAGE);
        positiveButtonText = getArguments().getString(ARG_POSITIVE_BUTTON_TEXT);
        // Defaults to 0 when no style was stored, which means no cancel button.
        style = getArguments().getInt(ARG_STYLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity saved in onAttach as the dialog context, so this relies on the
        // fragment being attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before notifying, so the listener runs after the dialog has
                        // been told to close.
                        dismiss();
                        if (listener != null) {
                            listener.onNoteOk();
                        }
                    }
                });

        if (style == STYLE_CONFIRMATION_DIALOG) {
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }
        return builder.create();
    }
}
