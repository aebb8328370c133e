// Stand-in for cn.carbswang's NumberPickerView (not served): the members StTimePicker calls, handed
// on to the platform's NumberPicker, which keeps the range, the value and the shown labels.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Unlike cn.carbswang's picker, a View that draws its own wheel, this is the platform
 * NumberPicker, so the look, scrolling and label rules are the platform's.
 */
public class NumberPickerView extends NumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDisplayedValues(String[] displayedValues) {
        // The platform picker checks the labels against the current range, so the range is
        // widened to the labels first; setMinValue and setMaxValue narrow it after.
        super.setDisplayedValues(null);
        if (displayedValues != null && getMaxValue() - getMinValue() + 1 > displayedValues.length) {
            setMaxValue(getMinValue() + displayedValues.length - 1);
        }
        super.setDisplayedValues(displayedValues);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null : new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }
}
