/*
 * Formats a numeric EditText by putting a space separator at two fixed positions, chosen from the
 * splitEditType attribute, and returns the text without whitespace through getSplitText. A nested
 * TextWatcher rebuilds the text on every change, writes it back with setText and moves the cursor.
 * A key listener set up by that watcher flags Delete presses so that a separator left dangling by
 * a deletion is removed as well. The watcher and the key listener share the mDelete flag, and an
 * optional OnSplitEditKeyListener receives each key event after the flag is set.
 */
package com.cytavel.userbundle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.hellobikeatlas.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分割数字输入EditText，可设置分割类型
 */
public class SplitNumberEditText extends androidx.appcompat.widget.AppCompatEditText {
    /**
     * Split positions are builder lengths at which a space is forced in front of the last
     * character; 4 and 9 give phone text like "123 4567 8901".
     */
    private static final int EDIT_NUMBER_PHONE_FIRST_SPLIT_POSITION = 4;
    private static final int EDIT_NUMBER_PHONE_SECOND_SPLIT_POSITION = 9;

    /**
     * 7 and 16 put spaces at indexes 6 and 15, grouping card text 6, 8 and then the rest, e.g.
     * "123456 78901234 567".
     */
    private static final int EDIT_NUMBER_CARD_FIRST_SPLIT_POSITION = 7;
    private static final int EDIT_NUMBER_CARD_SECOND_SPLIT_POSITION = 16;

    /**
     * Values of the splitEditType attribute; the switch in init treats any other value as card.
     */
    private static final int EDIT_NUMBER_TYPE_CARD = 0;
    private static final int EDIT_NUMBER_TYPE_PHONE = 1;

    private SplitNumberEditTextWatcher splitNumberEditTextWatcher;

    public SplitNumberEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SplitNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SplitNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplitNumberEditText);
        // With no attributes, as from the one-argument constructor, the attribute is absent and
        // the type falls back to card.
        int editType = typedArray.getInt(R.styleable.SplitNumberEditText_splitEditType, EDIT_NUMBER_TYPE_CARD);
        typedArray.recycle();
        int firstSplit;
        int secondSplitPosition;
        switch (editType) {
            // The default label sits on the card case and falls through to it, so unknown types
            // use the card positions.
            default:
            case EDIT_NUMBER_TYPE_CARD:
                firstSplit = EDIT_NUMBER_CARD_FIRST_SPLIT_POSITION;
                secondSplitPosition = EDIT_NUMBER_CARD_SECOND_SPLIT_POSITION;
                break;
            case EDIT_NUMBER_TYPE_PHONE:
                firstSplit = EDIT_NUMBER_PHONE_FIRST_SPLIT_POSITION;
                secondSplitPosition = EDIT_NUMBER_PHONE_SECOND_SPLIT_POSITION;
                break;
        }
        // The watcher's constructor also installs the view's key listener, so creating it here
        // wires up both text and key handling.
        splitNumberEditTextWatcher = new SplitNumberEditTextWatcher(this, firstSplit, secondSplitPosition);
        addTextChangedListener(splitNumberEditTextWatcher);
    }

    private String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // Matches whitespace runs, including empty matches that remove nothing, so replaceAll
            // strips every whitespace character; null input gives "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(src);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    private static class SplitNumberEditTextWatcher implements TextWatcher {

        private final SplitNumberEditText editText;
        private final int firstSplitPosition;
        private final int secondSplitPosition;
        private OnSplitEditKeyListener onSplitEditKeyListener;

        public SplitNumberEditTextWatcher(SplitNumberEditText editText, int firstSplitPosition, int secondSplitPosition) {
            this.editText = editText;
            this.firstSplitPosition = firstSplitPosition;
            this.secondSplitPosition = secondSplitPosition;
            // Takes the view's single OnKeyListener; a later setOnKeyListener on the view would
            // replace it and stop mDelete being set, so outside code hooks keys through
            // setOnSplitEditKeyListener instead.
            this.editText.setOnKeyListener((view, keyCode, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    mDelete = true;
                }
                OnSplitEditKeyListener listener = onSplitEditKeyListener;
                if (listener != null) {
                    listener.onSplitEditKey(view, keyCode, keyEvent);
                }
                // Returning false leaves the key unconsumed, so the normal deletion still happens
                // and then reaches onTextChanged.
                return false;
            });
        }

        /**
         * Set on Delete key-down and cleared by the next onTextChanged; it tells a deletion apart
         * from other edits.
         */
        private boolean mDelete;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null || s.length() == 0) {
                return;
            }

            try {
                if (mDelete) {
                    // Deleting the character just after a separator leaves the separator last;
                    // e.g. phone "123 4" minus "4" has start 4, so the space at index 3 is removed
                    // too, giving "123".
                    if (start == firstSplitPosition || start == secondSplitPosition) {
                        if (!TextUtils.isEmpty(editText.getText())) {
                            editText.getText().delete(start - 1, start);
                        }
                    }
                    mDelete = false;
                }

                // Rebuilds the text: spaces are kept only at separator indexes (3 and 8 for phone)
                // and dropped elsewhere, and a space is inserted whenever the builder reaches a
                // split length with a digit in last place.
                StringBuilder deleteBlankBuild = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if ((i == firstSplitPosition - 1 || i == secondSplitPosition - 1) || (s.charAt(i) != ' ')) {
                        deleteBlankBuild.append(s.charAt(i));
                        if ((deleteBlankBuild.length() == firstSplitPosition || deleteBlankBuild.length() == secondSplitPosition) &&
                                deleteBlankBuild.charAt(deleteBlankBuild.length() - 1) != ' ') {
                            deleteBlankBuild.insert(deleteBlankBuild.length() - 1, ' ');
                        }
                    } else {
                        // A space at any other index also triggers a one-character delete from the
                        // live text at start, and that edit re-enters this watcher.
                        if (!TextUtils.isEmpty(editText.getText())) {
                            editText.getText().delete(start, start + 1);
                        }
                    }
                }
                String result = deleteBlankBuild.toString();
                // Writing back only when the result differs stops recursion: setText calls this
                // watcher again, which then finds the text already formatted.
                if (!result.equals(s.toString())) {
                    // Typing "4" after "123" has start 3 and before 0; the builder holds "123 4"
                    // with a space at 3, so index becomes 5, after "4". Deleting a digit (before
                    // 1) puts the cursor back at start.
                    int index = start + 1;
                    if (deleteBlankBuild.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    editText.setText(deleteBlankBuild.toString());
                    editText.setSelection(index);
                }
            } catch (Exception e) {
                // Any exception here, e.g. from charAt(start) when start is past the rebuilt text,
                // is reported as an analytics event with its message instead of escaping the input
                // handler.
                HashMap<String, String> msg = new HashMap<String, String>();
                msg.put("msg", e.getMessage());
                UbtUtil.addPlatformCustomEvent("user_split_number_edit_failed", msg);
            }
        }

        /**
         * Stores the listener read by the key lambda; null stops forwarding.
         */
        private void setOnKeyListener(OnSplitEditKeyListener onSplitEditKeyListener) {
            this.onSplitEditKeyListener = onSplitEditKeyListener;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public String getSplitText(){
        // Returns the text without separators or any other whitespace; empty text gives "".
        return TextUtils.isEmpty(getText()) ? "" : replaceBlank(getText().toString());
    }

    public interface OnSplitEditKeyListener {
        void onSplitEditKey(View view, int keyCode, KeyEvent keyEvent);
    }

    public void setOnSplitEditKeyListener(OnSplitEditKeyListener onSplitEditKeyListener) {
        // Only takes effect once init has created the watcher; each constructor does that.
        if (splitNumberEditTextWatcher != null) {
            splitNumberEditTextWatcher.setOnKeyListener(onSplitEditKeyListener);
        }
    }
}
