/*
 * Shows four single-character boxes for a verification code and moves focus along them as
 * characters are typed or deleted. mInputString holds the entered characters in order, and its
 * length decides which box is the only enabled one. The text watchers call add after a box gets
 * text, and the key listeners call remove on delete. When the fourth box gets text and the buffer
 * holds four characters, the listener receives the whole code. active focuses the first box and
 * toggles the keyboard, and clearInputString returns to that start state.
 */
package com.cytavel.userbundle.pet.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;

public class VerificationInputEditTextGroup extends LinearLayout implements IInputEditTextGroupPresenter {

    /**
     * Boxes in entry order; the buffer length picks which one is enabled.
     */
    private EditText firstEt;
    private EditText secondEt;
    private EditText thirdEt;
    private EditText forthEt;
    private OnInputFinishedListener onInputFinishedListener ;
    /**
     * Entered characters, one per filled box. It is created in init, so getText does not return
     * null after construction.
     */
    private StringBuilder mInputString;
    private Context context;

    public VerificationInputEditTextGroup(Context context) {
        super(context);
        init(context, null);
    }

    public VerificationInputEditTextGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerificationInputEditTextGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context paramContext, AttributeSet paramAttributeSet) {
        this.context = paramContext;

        // Inflated with a null parent and then added below with explicit match-parent params, so
        // the layout params come from here rather than from the XML root.
        View view = View.inflate(paramContext, R.layout.login_view_input_edit_group_with_shadow, null);
        firstEt = view.findViewById(R.id.first_et);
        secondEt = view.findViewById(R.id.second_et);
        thirdEt= view.findViewById(R.id.third_et);
        forthEt = view.findViewById(R.id.forth_et);
        mInputString = new StringBuilder();

        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initEvent();
    }

    /**
     * Each box gets its own listener instance. The first three share a watcher type that only
     * appends, while the fourth has its own watcher that also reports completion.
     */
    private void initEvent() {
        firstEt.setOnKeyListener(new MyKeyListener());
        secondEt.setOnKeyListener(new MyKeyListener());
        thirdEt.setOnKeyListener(new MyKeyListener());
        forthEt.setOnKeyListener(new MyKeyListener());

        firstEt.addTextChangedListener(new MyTextTextWatcher());
        secondEt.addTextChangedListener(new MyTextTextWatcher());
        thirdEt.addTextChangedListener(new MyTextTextWatcher());

        forthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipping empty text keeps the setText("") calls in remove and clearInputString
                // from counting as input.
                if(!TextUtils.isEmpty(s.toString())){
                    add(s.toString());
                }
                // Reports only when the buffer holds exactly four characters. For example, typing
                // 1, 2, 3, 4 brings add to length 4 here, and "1234" is passed on.
                if(onInputFinishedListener!=null&& mInputString !=null && mInputString.toString().length()==4){
                    // Checked again so that remove's setText("") on the fourth box does not report
                    // the code a second time, since the buffer still holds four characters at that
                    // moment and shrinks only afterwards.
                    if(!TextUtils.isEmpty(s.toString())){
                        onInputFinishedListener.onInputFinished(mInputString.toString());
                    }
                }
            }
        });
    }

    /**
     * 使输入框“失灵”：不可点击且不可获取焦点
     */
    private void editInvalid(EditText editText){
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    /**
     * Enables a box and requests focus; callers disable the other boxes in the same step so only
     * one box takes input.
     */
    private void editValid(EditText editText){
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    class MyKeyListener implements OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to the down event of delete, so one press removes one character.
            // Returning true consumes the key so the box does not also edit its own text.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                remove();
                return true;
            }
            return false;
        }
    }

    class MyTextTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same empty check as the fourth box's watcher, so clearing a box does not append.
            if(!TextUtils.isEmpty(s.toString())){
                add(s.toString());
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Makes the first box the only enabled one without clearing the buffer. It then toggles the
     * soft keyboard with no show flags, so the keyboard's state flips rather than being forced
     * visible.
     */
    @Override
    public void active() {
        editValid(firstEt);
        editInvalid(secondEt);
        editInvalid(thirdEt);
        editInvalid(forthEt);
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the soft keyboard for the window this view is attached to.
     */
    @Override
    public void inactive() {
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Appends the text and enables the box after the last filled one; for example, length 2
     * enables the third box. At length 4 the fourth box stays enabled, and lengths above 4 change
     * no box.
     */
    @Override
    public void add(String str) {
        if (mInputString != null && mInputString.length() < 5) {
            mInputString.append(str);
            if (mInputString.length() == 1) {
                editInvalid(firstEt);
                editValid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            } else if (mInputString.length() == 2) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editValid(thirdEt);
                editInvalid(forthEt);
            } else if (mInputString.length() == 3) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            } else if (mInputString.length() == 4) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            }
        }
    }

    /**
     * Clears the box holding the last character, re-enables that box, then drops the character.
     * For example, with "123" the third box is emptied and focused, and the buffer becomes "12".
     * An empty buffer is left unchanged.
     */
    @Override
    public void remove() {
        if (mInputString != null && mInputString.length() > 0) {
            if (mInputString.length() == 1) {
                firstEt.setText("");
                editValid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            } else if (mInputString.length() == 2) {
                secondEt.setText("");
                editInvalid(firstEt);
                editValid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            } else if (mInputString.length() == 3) {
                thirdEt.setText("");
                editInvalid(firstEt);
                editInvalid(secondEt);
                editValid(thirdEt);
                editInvalid(forthEt);
            } else if (mInputString.length() == 4) {
                forthEt.setText("");
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            }
            mInputString.deleteCharAt(mInputString.length() - 1);
        }
    }

    /**
     * Empties the buffer and every box and makes the first box the only enabled one, matching the
     * state active sets up, but without touching the keyboard.
     */
    @Override
    public void clearInputString() {
        mInputString.setLength(0);
        firstEt.setText("");
        secondEt.setText("");
        thirdEt.setText("");
        forthEt.setText("");

        editValid(firstEt);
        editInvalid(secondEt);
        editInvalid(thirdEt);
        editInvalid(forthEt);
    }

    @Override
    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    @Override
    public String getText() {
        return (mInputString==null?null:mInputString.toString());
    }
}
