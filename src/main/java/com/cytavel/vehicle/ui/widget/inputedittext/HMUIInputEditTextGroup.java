/*
 * Runs a four-cell code entry view that moves focus by enabling one cell and disabling the other
 * three, and keeps the characters accepted so far in a shared StringBuilder. A non-empty change in
 * a cell calls add, which appends the text and moves focus forward. A delete press in any cell
 * calls remove, which clears and refocuses the cell holding the last character before dropping
 * that character. Only the fourth cell's watcher reports completion, once four characters are
 * held.
 */
package com.cytavel.vehicle.ui.widget.inputedittext;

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
import com.cytavel.vehicle.ui.utils.TypefacesTools;

public class HMUIInputEditTextGroup extends LinearLayout implements IHMUIInputEditTextGroupPresenter {
    private Context              context;
    private EditText firstEt;
    private EditText secondEt;
    private EditText thirdEt;
    private EditText forthEt;
    /**
     * Characters accepted so far, in order. Its length decides which cell is enabled, and its
     * contents are what getText returns and what the finished listener receives.
     */
    private StringBuilder mInputString;

    public HMUIInputEditTextGroup(Context context) {
        super(context);
        init(context, null);
    }

    public HMUIInputEditTextGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HMUIInputEditTextGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Makes a cell unreachable by touch or focus and drops any focus it holds, so typed keys
     * cannot land in a cell that is not the current one.
     */
    private void editInvalid(EditText editText) {
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();


    }

    private void editValid(EditText editText) {
        editText.setClickable(true);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();

    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated with a null root, so the layout parameters come from the addView call below,
        // which makes the inflated view fill this group.
        View view = View.inflate(context, R.layout.hmui_view_input_edit_group_with_shadow, null);
        firstEt = view.findViewById(R.id.first_et);
        secondEt = view.findViewById(R.id.second_et);
        thirdEt = view.findViewById(R.id.third_et);
        forthEt = view.findViewById(R.id.forth_et);
        firstEt.setTypeface(TypefacesTools.INSTANCE.getDinTypeface(context));
        secondEt.setTypeface(TypefacesTools.INSTANCE.getDinTypeface(context));
        thirdEt.setTypeface(TypefacesTools.INSTANCE.getDinTypeface(context));
        forthEt.setTypeface(TypefacesTools.INSTANCE.getDinTypeface(context));
        mInputString = new StringBuilder();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initEvent();
    }

    private void initEvent() {
        // Each cell gets its own delete handler so backspace works in whichever cell has focus,
        // even an empty one whose text would not change and so would never reach a watcher.
        firstEt.setOnKeyListener(new MyKeyListener());
        secondEt.setOnKeyListener(new MyKeyListener());
        thirdEt.setOnKeyListener(new MyKeyListener());
        forthEt.setOnKeyListener(new MyKeyListener());
        firstEt.addTextChangedListener(new MyTextTextWatcher());
        secondEt.addTextChangedListener(new MyTextTextWatcher());
        thirdEt.addTextChangedListener(new MyTextTextWatcher());
        // The last cell has its own watcher because, besides appending, it is the only place that
        // reports completion.
        forthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, which also keeps the setText("") calls in remove and
                // clearInputString from being counted as input.
                if (!TextUtils.isEmpty(s.toString())) {
                    add(s.toString());
                }
                // Example: with "123" held, typing 4 here makes add produce "1234", so the length
                // check passes and the listener gets "1234". Clearing this cell yields empty text
                // and never fires it.
                if (onInputFinishedListener != null && mInputString != null && mInputString.toString().length() == 4 && !TextUtils.isEmpty(s.toString())) {
                    // 四位都已输入且最后一位不为空时，调用输入完成回调
                    onInputFinishedListener.onInputFinished(mInputString.toString());
                }
            }
        });
    }

    @Override
    public void active() {
        editValid(firstEt);
        editInvalid(secondEt);
        editInvalid(thirdEt);
        editInvalid(forthEt);
        // Toggles rather than shows the soft keyboard, so the result depends on whether the
        // keyboard is already visible.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void add(String text) {
        // Appends only while fewer than five characters are held. The new length then picks the
        // enabled cell: 1 enables the second, 2 the third, and 3 or 4 the fourth, e.g. "12" plus
        // "3" gives length 3 and moves focus to the fourth cell.
        if (mInputString != null && mInputString.length() < 5) {
            mInputString.append(text);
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
            } else if (mInputString.length() == 3 || mInputString.length() == 4) {
                editInvalid(firstEt);
                editInvalid(secondEt);
                editInvalid(thirdEt);
                editValid(forthEt);
            }
        }
    }

    @Override
    public void clearInputString() {
        // The buffer is emptied first; the cell watchers ignore the empty text that the setText
        // calls produce, so nothing is appended again.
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
        return mInputString == null ? null : mInputString.toString();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void inactive() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    @Override
    public void remove() {
        // Does nothing when empty. Otherwise each branch uses the length before deletion to pick
        // the cell holding the last character, clears it and enables it for retyping. Example:
        // with "123" held, the third cell is cleared and focused and the buffer becomes "12".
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

    private OnInputFinishedListener onInputFinishedListener;

    @Override
    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    class MyKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the press of the delete key and returns true so the cell does not also
            // edit its own text; every other key, and every key release, returns false and gets
            // normal handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        remove();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }

    }

    /**
     * Shared by the first three cells: any non-empty content is passed to add, which appends it
     * and moves focus forward.
     */
    class MyTextTextWatcher implements TextWatcher {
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
