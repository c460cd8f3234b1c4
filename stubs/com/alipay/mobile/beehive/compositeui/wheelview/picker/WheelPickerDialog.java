// Stand-in for the beehive wheel picker dialogs' common frame (not served): a title, the wheels
// (platform NumberPickers) side by side, and a negative and a positive button; the negative button
// tells its listener and closes the dialog, the positive one hands the wheels' choice on.
package com.alipay.mobile.beehive.compositeui.wheelview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class WheelPickerDialog extends Dialog {
    private final LinearLayout wheels;
    private View.OnClickListener negativeListener;

    WheelPickerDialog(Context context, String title, String positiveString, String negativeString) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        content.addView(titleView);
        wheels = new LinearLayout(context);
        content.addView(wheels);
        LinearLayout buttons = new LinearLayout(context);
        Button negative = new Button(context);
        negative.setText(negativeString);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button positive = new Button(context);
        positive.setText(positiveString);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onPicked();
            }
        });
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    /** A wheel over the options (none when null), added after the ones before it. */
    NumberPicker addWheel(String[] options) {
        NumberPicker wheel = new NumberPicker(getContext());
        if (options != null && options.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(options.length - 1);
            wheel.setDisplayedValues(options);
        }
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The option at the wheel's position, or null when the wheel has none. */
    static String optionAt(String[] options, int index) {
        return options == null || index < 0 || index >= options.length ? null : options[index];
    }

    static void select(NumberPicker wheel, int index) {
        if (index >= wheel.getMinValue() && index <= wheel.getMaxValue()) {
            wheel.setValue(index);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    abstract void onPicked();
}
