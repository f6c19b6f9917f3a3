/*
 * Compound view with plus and minus buttons that move an int value by step within an inclusive
 * min–max range. A button click changes the value, passes the new value to the listener, and then
 * refreshes which buttons are enabled. Each setter and setEnabled also refreshes. A button is
 * enabled only while the view is enabled and one more step in its direction stays within range.
 * min, max, step and value all start at 0 until set.
 */
package com.velnenor.smartwear.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class PlusMinusView extends LinearLayout {

    private View plusButton;
    private View minusButton;
    int value;
    private int min;
    private int max;
    int step;
    PlusMinusView.OnValueChangeListener valueChangeListener;

    public interface OnValueChangeListener {

        /**
         * Both buttons pass the updated value itself here.
         */
        void onChange(int difference);
    }

    public PlusMinusView(Context context) {
        this(context, null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.plus_minus_view, this, true);

        plusButton = findViewById(R.id.plus_button);
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The click handlers do not clamp the value; it stays in range only because
                // refreshEnableState disables a button before a step could leave the range.
                value += step;

                if (valueChangeListener != null) {
                    valueChangeListener.onChange(value);
                }

                refreshEnableState();
            }
        });

        minusButton = findViewById(R.id.minus_button);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                value -= step;

                if (valueChangeListener != null) {
                    valueChangeListener.onChange(value);
                }

                refreshEnableState();
            }
        });
    }

    public void setStep(int step) {
        this.step = step;
        // Every setter refreshes, so the final button state does not depend on call order.
        // Intermediate refreshes may compare against fields that are still 0.
        refreshEnableState();
    }

    public void setValue(int value) {
        this.value = value;
        refreshEnableState();
    }

    public void setMin(int min) {
        this.min = min;
        refreshEnableState();
    }

    public void setMax(int max) {
        this.max = max;
        refreshEnableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshEnableState();
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * Example: value 5, step 2, min 0, max 8. Plus is enabled since 7 ≤ 8, and minus since 3 ≥ 0.
     * After a plus click the value is 7, and 9 > 8 disables plus.
     */
    final void refreshEnableState() {
        if (!this.isEnabled()) {
            updateViewEnableState(plusButton, false);
            updateViewEnableState(minusButton, false);
        } else {
            updateViewEnableState(plusButton, isInRange(value + step));
            updateViewEnableState(minusButton, isInRange(value - step));
        }
    }

    private void updateViewEnableState(View view, boolean enabled) {
        if (enabled) {
            view.setEnabled(true);
            view.setAlpha(getDimenFloat(R.dimen.button_enabled_alpha));
        } else {
            view.setEnabled(false);
            view.setAlpha(getDimenFloat(R.dimen.button_disabled_alpha));
        }
    }

    /**
     * Reads a float stored as a resource value, following references, to use as the button alpha.
     */
    private float getDimenFloat(int valueRes) {
        TypedValue outValue = new TypedValue();
        getResources().getValue(valueRes, outValue, true);
        return outValue.getFloat();
    }

    private boolean isInRange(int value) {
        return value >= min && value <= max;
    }
}
