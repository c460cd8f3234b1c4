/*
 * A compound input bar: it inflates a layout holding a text field and a submit label into this
 * LinearLayout, and a tap on the label passes the field's current text to a registered
 * ExchangeCodeSubmitListener. The listener is read when the tap happens, so it can be set at any
 * time after construction; taps made while none is set do nothing. Builder collects an optional
 * button text, hint and listener, builds the view from a Context only, and then applies just the
 * values that are non-null.
 */
package com.cytavel.userbundle.business.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;

public class InputCodeSubmitView extends LinearLayout {

    private TextView    submitView;
    private EditText    inputEdt;
    private ExchangeCodeSubmitListener  submitListener;

    /**
     * Every constructor chains down to the three-argument one, so initView runs exactly once
     * whichever one the inflater or caller uses.
     */
    public InputCodeSubmitView(Context context) {
        this(context, null);
    }

    public InputCodeSubmitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCodeSubmitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below search that layout and depend on its two ids.
        View view = LayoutInflater.from(context).inflate(R.layout.user_view_exchange_view, this);
        submitView = (TextView) view.findViewById(R.id.exchange_submit_tv);
        inputEdt = (EditText) view.findViewById(R.id.input_exchange_code_edt);

        // Taps arrive through NoDoubleClickListener's onNoDoubleClick rather than onClick.
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (submitListener != null) {
                    submitListener.onSubmit(getInputTxt());
                }
            }
        });
    }

    /**
     * Returns the raw text with no trimming, so an empty field yields "" and surrounding spaces
     * are kept.
     */
    private String getInputTxt() {
        return inputEdt.getText().toString();
    }

    public void clearInput() {
        inputEdt.setText("");
    }

    public void setInputHintText(int hintTextId) {
        inputEdt.setHint(hintTextId);
    }

    public void setInputHintText(String hintText) {
        inputEdt.setHint(hintText);
    }

    /**
     * Replaces any earlier listener; passing null turns submission into a no-op.
     */
    public void setOnSubmitListener(ExchangeCodeSubmitListener submitListener) {
        this.submitListener = submitListener;
    }


    public void setSubmitBtnText(int textId) {
        submitView.setText(textId);
    }

    public void setSubmitBtnText(String text) {
        submitView.setText(text);
    }

    /**
     * Receives exactly the text that was in the field at the moment of the tap.
     */
    public interface  ExchangeCodeSubmitListener {
        void onSubmit(String inputCode);
    }


    /**
     * Only the String overloads are reachable from here, and a field left null keeps whatever text
     * or hint the layout defines.
     */
    public static class Builder {
        private Context context;
        private String submitBtnText;
        private String inputHintText;
        private ExchangeCodeSubmitListener submitListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubmitBtnText2 (String submitBtnText) {
            this.submitBtnText = submitBtnText;
            return this;
        }

        public Builder setInputHintText2(String inputHintText) {
            this.inputHintText = inputHintText;
            return this;
        }

        public Builder setOnSubmitListener2(ExchangeCodeSubmitListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public InputCodeSubmitView build() {
            // Built without an AttributeSet, so no XML attributes or style apply to views made
            // this way.
            InputCodeSubmitView view = new InputCodeSubmitView(context);
            if (submitBtnText != null) view.setSubmitBtnText(submitBtnText);
            if (inputHintText != null) view.setInputHintText(inputHintText);
            if (submitListener != null) view.setOnSubmitListener(submitListener);
            return view;
        }
    }

}
