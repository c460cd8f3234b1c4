// Stand-in for the AntUI search input box (not served): a horizontal bar holding one edit field,
// which getSearchEditView hands out.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUSearchInputBox extends LinearLayout {
    private final AUEditText searchEditView;

    public AUSearchInputBox(Context context) {
        this(context, null);
    }

    public AUSearchInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        searchEditView = new AUEditText(context);
        searchEditView.setSingleLine(true);
        addView(searchEditView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getSearchEditView() {
        return searchEditView;
    }
}
