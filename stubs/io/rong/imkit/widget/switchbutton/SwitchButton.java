// Stand-in for RongCloud IMKit 5.x io.rong.imkit.widget.switchbutton.SwitchButton (SDK not
// served): an on/off switch, handed on to appcompat's SwitchCompat.
package io.rong.imkit.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
