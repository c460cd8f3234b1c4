// Stand-in for the beehive two-wheel option picker (not served): the positive button hands the
// chosen options of the left and right wheels, with their indexes, to the pick listener.
package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.content.Context;
import android.widget.NumberPicker;

public class TwoWheelOptionPickerDialog extends WheelPickerDialog {
    public interface OnOptionPickListener {
        void onOptionPicked(String leftOption, int leftIndex, String rightOption, int rightIndex);
    }

    private final String[] leftOptions;
    private final String[] rightOptions;
    private final NumberPicker leftWheel;
    private final NumberPicker rightWheel;
    private OnOptionPickListener pickListener;

    public TwoWheelOptionPickerDialog(Context context, String title, String positiveString, String negativeString,
                                      String[] leftOptions, String[] rightOptions) {
        super(context, title, positiveString, negativeString);
        this.leftOptions = leftOptions;
        this.rightOptions = rightOptions;
        leftWheel = addWheel(leftOptions);
        rightWheel = addWheel(rightOptions);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        pickListener = listener;
    }

    public void setLeftSelectedIndex(int index) {
        select(leftWheel, index);
    }

    public void setRightSelectedIndex(int index) {
        select(rightWheel, index);
    }

    @Override
    void onPicked() {
        if (pickListener != null) {
            pickListener.onOptionPicked(optionAt(leftOptions, leftWheel.getValue()), leftWheel.getValue(),
                    optionAt(rightOptions, rightWheel.getValue()), rightWheel.getValue());
        }
    }
}
