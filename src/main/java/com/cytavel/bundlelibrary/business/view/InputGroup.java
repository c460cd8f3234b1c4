/*
 * Lets the user type a fixed-length numeric code into a row of cells. A 1x1 EditText receives
 * every keystroke, and after each change refreshCodeInput copies its characters one per cell, then
 * either enables the next empty cell and calls inputChanged, or, once every cell is filled, calls
 * inputFinish. A touch on the row calls active, which focuses that hidden field and toggles the
 * soft keyboard. Cells exist only after initInputCount runs, from the XML count attribute or a
 * caller.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.hellobikeatlas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框：一组
 */

public class InputGroup extends LinearLayout {
    private int width, height;
    private int padding;
    private int background;
    private int inputColor;
    private int inputSize;
    private EditText input;
    /**
     * Display cells in left-to-right order; cell i shows character i of the hidden field.
     */
    private List<TextView> items = new ArrayList<>();
    private InputListener inputListener;
    private boolean isFinishHideKeyboard = true;

    public InputGroup(Context context) {
        super(context);
        init(context, null);
    }

    public InputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // The hidden field is added before any cell, so it is the first child and the cells follow
        // it in the row.
        input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // A 1x1 px size keeps the field out of sight while it can still take focus and keyboard
        // input.
        LayoutParams params = new LayoutParams(1, 1);
        input.setLayoutParams(params);
        input.setLines(1);
        input.clearFocus();
        addView(input);
        // Attributes and fallback dimensions are read only when inflated from XML; a view built in
        // code has no cells until initInputCount is called, and its cells get zero size, color and
        // background.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputGroup);
            if (ta != null) {
                width = ta.getDimensionPixelOffset(6, 0);
                height = ta.getDimensionPixelOffset(3, 0);
                padding = ta.getDimensionPixelOffset(4, 0);
                background = ta.getResourceId(0, com.hello.pet.R.drawable.selector_bg_input_code);
                inputColor = ta.getColor(1, -1);
                // Default text size is 22 sp converted to px for the display, e.g. 66 px at
                // density 3 with normal font scale; createSubView applies it as px, so no second
                // scaling happens.
                inputSize = ta.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
                isFinishHideKeyboard = ta.getBoolean(7, true);
                // A zero result, whether the attribute is absent or set to 0, falls back to the
                // dimension resources.
                if (width == 0) {
                    width = getResources().getDimensionPixelOffset(com.hello.pet.R.dimen.input_code_w);
                }
                if (height == 0) {
                    height = getResources().getDimensionPixelOffset(com.hello.pet.R.dimen.input_code_h);
                }
                if (padding == 0) {
                    padding = getResources().getDimensionPixelOffset(com.hello.pet.R.dimen.padding_7);
                }
                // Cells are built here, before recycle, using the size and color just read.
                int count = ta.getInteger(2, 0);
                initInputCount(count);
                ta.recycle();
            }
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshCodeInput();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling after the cells
                // are refreshed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    refreshCodeInput();
                }
                return false;
            }
        });
    }

    /**
     * Cells start disabled; only refreshCodeInput or active enables the next one to fill. The
     * first cell gets no left margin, so spacing falls only between cells.
     */
    private TextView createSubView(int i) {
        TextView view = new TextView(getContext());
        view.setEnabled(false);
        view.setLines(1);
        view.setTextColor(inputColor);
        view.setBackgroundResource(background);
        view.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        view.setTag(i);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        LayoutParams params = new LayoutParams(width, height);
        if (i > 0) {
            params.setMargins(padding, 0, 0, 0);
        }
        view.setLayoutParams(params);
        return view;
    }

    /**
     * All cells are cleared and disabled, then character i goes into cell i; count ends as the
     * last index, so active equals the text length. With six cells and text "123", cell 3 is
     * enabled and inputChanged gets "123"; with "123456", active is 6 and inputFinish runs
     * instead, without inputChanged. With no cells, even empty text counts as finished.
     */
    private void refreshCodeInput() {
        for (TextView item : items) {
            item.setEnabled(false);
            item.setText("");
        }
        String txt = input.getText().toString();
        char[] array = txt.toCharArray();
        int count = -1;
        for (int i = 0, size = array.length; i < size; i++) {
            if (i < items.size()) {
                items.get(i).setText(String.valueOf(array[i]));
            }
            count = i;
        }
        int active = count + 1;
        if (active >= items.size()) {
            inputFinish();
        } else {
            if (inputListener != null) {
                inputListener.inputChanged(input.getText().toString());
            }
            items.get(active).setEnabled(true);
        }
    }

    private void inputFinish() {
        if (inputListener != null) {
            inputListener.inputFinish(getGroupText());
        }
        if (isFinishHideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Targets the first empty cell, or the last when all are filled; toggleSoftInput switches the
     * keyboard state rather than forcing it open.
     */
    public void active() {
        TextView active = null;
        for (TextView t : items) {
            String s = t.getText().toString();
            if (TextUtils.isEmpty(s)) {
                active = t;
                break;
            }
        }
        if (active == null) {
            active = items.get(items.size() - 1);
        }
        if (active != null) {
            active.setEnabled(true);
            input.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) active.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (inputListener != null) {
            inputListener.inputChanged(input.getText().toString());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN leaves the gesture unclaimed, so no later events of that
        // touch arrive here; only the press triggers active.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            active();
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Text comes from the hidden field, not the cells, so it holds at most count characters.
     */
    public String getGroupText() {
        return input.getText().toString();
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * 初始化输入数量
     */
    public void initInputCount(int count) {
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        for (int i = 0; i < count; i++) {
            TextView view = createSubView(i);
            addView(view);
            items.add(view);
            view.setImeOptions(i == count - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        }
    }

    /**
     * 输入框事件监听
     */
    public interface InputListener {
        void inputChanged(String txt);

        void inputFinish(String txt);
    }

    /**
     * 清除输入验证码
     */
    public void clearInputCode() {
        for (TextView item : items) {
            item.setEnabled(false);
            item.setText("");
        }
        // Setting the text fires the watcher, so refreshCodeInput runs again: cell 0 is enabled
        // and inputChanged receives an empty string when there are cells.
        input.setText(null);

    }
}
