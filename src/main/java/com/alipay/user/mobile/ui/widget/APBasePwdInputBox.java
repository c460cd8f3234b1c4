/*
 * Base for password boxes that pick between a custom secure keyboard and the system soft keyboard.
 * Subclasses supply the edit text, the entered password and a listener hook through the abstract
 * methods. The inflating constructor reads whether a keyboard is wanted into isWithKeyboard.
 * callInputMethod focuses the field and then routes it through showInputPannel, which chooses how
 * the keyboard appears. hideInputMethod only acts when the field is an APSafeEditText.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.keyboard.APSafeEditText;

public abstract class APBasePwdInputBox extends APLinearLayout{

    /**
     * 是否带软键盘
     */
	protected boolean                       isWithKeyboard;

    public interface PWDInputListener2 {
        public void pwdInputed(int index, Editable editable);
    }

    public APBasePwdInputBox(Context context) {
        super(context);
    }

    public APBasePwdInputBox(Context context, AttributeSet attrs) {
        super(context,attrs);
        
        // Held outside the try so that finally can recycle it even when reading the attribute
        // throws.
        TypedArray ta = null;
        try{
        	ta = context.obtainStyledAttributes(attrs, R.styleable.alipay_sixCharInputBox);
        	// Defaults to true when the layout does not set the attribute.
        	isWithKeyboard = ta.getBoolean(R.styleable.alipay_sixCharInputBox_alipay_withKeyboard, true);
        }catch(Exception e){
        	// On failure isWithKeyboard keeps its field default of false, and finally still
        	// recycles the array before the return completes.
        	return;
        }finally{
        	if(ta != null){
        		ta.recycle();
        	}
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void callInputMethod() {
        APEditText et = (APEditText)getEditText();
        if(et != null){
        	// Focus is requested before the keyboard is shown so that the input goes to this
        	// field.
        	et.requestFocus();
            showInputPannel(et);
        }
    }

    protected void showInputPannel(final View inputView) {
    	
    	// A password-type APSafeEditText opens its own secure keyboard at once; any other view
    	// waits 500 ms and then asks the system InputMethodManager to show the soft keyboard.
    	if(inputView instanceof APSafeEditText){
	    	APSafeEditText editor = (APSafeEditText)inputView;
	    	
	    	if(editor.isPasswordType()){
	    		editor.showSafeKeyboard();
	    	} else {
	    		inputView.postDelayed(new Runnable() {

	                @Override
	                public void run() {
	                    InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                    imm.showSoftInput(inputView, 0);
	                }
	            }, 500);
	    	}
	    	
    	}else{
    		inputView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputView, 0);
                }
            }, 500);
    	}
        
        
    }

    public void hideInputMethod() {
        EditText et = getEditText();
        // A plain EditText is left as it is, since only the secure keyboard is closed here.
        if(et instanceof APSafeEditText){
        	((APSafeEditText)et).closeSafeKeyboard();
        }
    }

    public abstract EditText getEditText();

    public abstract String getInputedPwd(int intPrefer);

    public abstract void setPwdInputListener(PWDInputListener2 pwdinputlistener);

}
