// Stand-in for the beehive one-wheel option picker (not served): the positive button hands the
// chosen option and its index to the pick listener.
package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.content.Context;
import android.widget.NumberPicker;

public class OptionPickerDialog extends WheelPickerDialog {
    public interface OnOptionPickListener {
        void onOptionPicked(String option, int index);
    }

    private final String[] options;
    private final NumberPicker wheel;
    private OnOptionPickListener pickListener;

    public OptionPickerDialog(Context context, String title, String positiveString, String negativeString, String[] options) {
        super(context, title, positiveString, negativeString);
        this.options = options;
        wheel = addWheel(options);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        pickListener = listener;
    }

    public void setSelectedIndex(int index) {
        select(wheel, index);
    }

    @Override
    void onPicked() {
        if (pickListener != null) {
            pickListener.onOptionPicked(optionAt(options, wheel.getValue()), wheel.getValue());
        }
    }
}
