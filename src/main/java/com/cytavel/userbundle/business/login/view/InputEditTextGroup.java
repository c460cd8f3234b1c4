/*
 * Runs a four-box code entry in which each box takes one character and a shared buffer holds the
 * whole code. Each box's text watcher appends to the buffer. The buffer length then decides which
 * single box is focusable and focused, so input moves forward one box at a time. A delete key
 * press in any box goes through remove(), which clears the box holding the last character, moves
 * focus back to it and trims the buffer. When the fourth box receives text and the buffer then
 * holds exactly four characters, the full string goes to the listener.
 */
package com.cytavel.userbundle.business.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytavel.hellobikeatlas.R;
import com.cytavel.user.service.services.views.presenter.IInputEditTextGroupPresenter;

public class InputEditTextGroup extends LinearLayout implements IInputEditTextGroupPresenter {

    private EditText firstEt;
    private EditText secondEt;
    private EditText thirdEt;
    private EditText forthEt;
    /**
     * Holds the characters entered so far; its length, not the box contents, decides which box is
     * active.
     */
    private StringBuilder mInputString;
    private OnInputFinishedListener onInputFinishedListener;
    private Context context;

    public InputEditTextGroup(Context context) {
        super(context);
        init(context, null);
    }


    public InputEditTextGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputEditTextGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Takes a box out of touch and keyboard focus and drops its focus, so typed text can only land
     * in the active box.
     */
    private void editInvalid(EditText editText){
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    /**
     * requestFocus comes last because a box can only take focus once it is focusable again.
     */
    private void editValid(EditText editText){
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The inputGroupType attribute picks the layout: 1 inflates the shadowed variant, any other
        // value or a missing attribute gives the plain one.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputEditTextGroup);
        int type = array.getInt(R.styleable.InputEditTextGroup_inputGroupType, 0);
        array.recycle();
        View view ;
        if (type == 1){
            view = View.inflate(context, com.hello.pet.R.layout.user_view_input_edit_group_with_shadow, null);
        }else {
            view = View.inflate(context, com.hello.pet.R.layout.user_view_input_edit_group, null);
        }
        // Each of these ids must exist in both layout variants, or the box stays null and
        // initEvent throws.
        firstEt = view.findViewById(com.hello.pet.R.id.first_et);
        secondEt = view.findViewById(com.hello.pet.R.id.second_et);
        thirdEt = view.findViewById(com.hello.pet.R.id.third_et);
        forthEt = view.findViewById(com.hello.pet.R.id.forth_et);
        // The buffer is created before initEvent, so no watcher can run against a null buffer.
        mInputString = new StringBuilder();
        // The view was inflated without a parent, so it gets explicit fill-parent layout params
        // here.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initEvent();
    }

    private void initEvent() {
        // All four boxes share the delete handling, so a delete in whichever box has focus trims
        // the last character.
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
                // Empty text, as produced by the setText("") calls in remove() and
                // clearInputString(), is skipped, so clearing a box never adds to the buffer.
                if (!TextUtils.isEmpty(s.toString())) {
                    add(s.toString());
                }
                if (onInputFinishedListener != null) {
                    // Example: the buffer holds "123" and "4" is typed into the fourth box; add
                    // makes it "1234", the length is 4 and the box text is non-empty, so
                    // onInputFinished receives "1234".
                    if (mInputString != null && mInputString.toString().length() == 4) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            onInputFinishedListener.onInputFinished(mInputString.toString());
                        }
                    }

                }
            }
        });
    }

    @Override
    public void active() {
        // Resets focus to the first box without touching the buffer or the box texts.
        editValid(firstEt);
        editInvalid(secondEt);
        editInvalid(thirdEt);
        editInvalid(forthEt);
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void add(String s) {
        // Appends while fewer than five characters are held, then lets the new length pick the
        // active box; typing "7" into the first box gives length 1, so the second box becomes
        // focusable and takes focus.
        if (mInputString != null && mInputString.length() < 5) {
            mInputString.append(s);
            if (mInputString.length() == 1) {
                editInvalid(firstEt);
                editValid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            }else if (mInputString.length() == 2) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editValid(thirdEt);
                editInvalid(forthEt);
            }else if (mInputString.length() == 3 || mInputString.length() == 4) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            }
        }
    }

    @Override
    public void clearInputString() {
        // The buffer is emptied first; the setText("") calls that follow fire the watchers with
        // empty text, which they skip.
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
    public String getText() {
        return mInputString==null?null:mInputString.toString();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void inactive() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is hidden whichever box held focus.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void remove() {
        // An empty buffer leaves everything unchanged.
        if (mInputString != null && mInputString.length() > 0) {
            // The box matching the current length holds the last character; for the buffer "123"
            // the third box is cleared and refocused, and the buffer becomes "12".
            if (mInputString.length() == 1) {
                firstEt.setText("");
                editValid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            }else if (mInputString.length() == 2) {
                secondEt.setText("");
                editInvalid(firstEt);
                editValid(secondEt);
                editInvalid(thirdEt);
                editInvalid(forthEt);
            }else if (mInputString.length() == 3) {
                thirdEt.setText("");
                editInvalid(firstEt);
                editInvalid(secondEt);
                editValid(thirdEt);
                editInvalid(forthEt);
            }else if (mInputString.length() == 4) {
                forthEt.setText("");
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            }
            // The trim comes after the branch because the branch needs the length from before the
            // deletion to pick the box.
            mInputString.deleteCharAt(mInputString.length() - 1);
        }

    }

    @Override
    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    class MyKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of a delete press acts, so one press removes one character.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                remove();
                // Returning true consumes the event, so the box does not also apply its own
                // deletion.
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
            if (!TextUtils.isEmpty(s.toString())) {
                add(s.toString());
            }
        }
    }
}
