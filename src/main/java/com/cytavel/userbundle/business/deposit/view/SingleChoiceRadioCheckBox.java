package com.cytavel.userbundle.business.deposit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hello.pet.R;

public class SingleChoiceRadioCheckBox extends AppCompatCheckBox {

    public SingleChoiceRadioCheckBox(Context context) {
        super(context);
        init(context);
    }

    public SingleChoiceRadioCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleChoiceRadioCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The drawable background stands in for the checkbox image; it starts from the state the
        // superclass constructor may already have set, and setChecked below swaps it after that.
        setBackgroundResource(isChecked() ? R.drawable.icon_radio_select : R.drawable.icon_radio_default);
    }

    @Override
    public void setChecked(boolean checked) {
        // The base call runs first because the superclass constructor may call setChecked before
        // init runs.
        super.setChecked(checked);
        setBackgroundResource(checked ? R.drawable.icon_radio_select : R.drawable.icon_radio_default);
    }

}
