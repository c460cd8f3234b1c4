package com.pet.virtual.main.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hello.pet.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The search box of the pet search pages: one line of input whose every change is reported as
 * text, and whose keyboard search key (or Enter) reports a search.
 */
public class SearchLayout extends LinearLayout {

    private final EditText searchEdit;
    private Function1<? super String, Unit> onTextChange;
    private Function0<Unit> onSearch;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setHint(R.string.pet_social_search_hint);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackground(null);
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChange != null) {
                    onTextChange.invoke(s.toString());
                }
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (onSearch != null) {
                    onSearch.invoke();
                }
                return true;
            }
            return false;
        });
        // A tap on the box after a search brings the cursor back for editing.
        searchEdit.setOnClickListener(v -> searchEdit.setCursorVisible(true));
    }

    public EditText getSearchEdit() {
        return searchEdit;
    }

    /**
     * [onTextChange] hears the whole text after every change; [onSearch] hears the search key.
     */
    public void setOnTextSearchListener(Function1<? super String, Unit> onTextChange, Function0<Unit> onSearch) {
        this.onTextChange = onTextChange;
        this.onSearch = onSearch;
    }

    /** Focuses the box, shows its cursor and opens the soft keyboard for it. */
    public void showSoftInput() {
        searchEdit.setCursorVisible(true);
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the cursor (after a search is made); the text stays. */
    public void hideSearchCursor() {
        searchEdit.setCursorVisible(false);
    }
}
