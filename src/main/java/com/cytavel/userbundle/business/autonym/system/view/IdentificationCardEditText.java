/*
 * Formats an ID-card number as the user types, with a space after the 6th and after the 14th
 * character, so the text reads in 6-8-rest groups. Each instance attaches a watcher in its
 * constructor. On every change the watcher rebuilds the text, rewrites it only when the formatting
 * differs, and moves the cursor past any inserted space. A key listener flags Delete presses, so a
 * space is removed together with the digit after it. getIDCardText returns the text with all
 * whitespace removed.
 */
package com.cytavel.userbundle.business.autonym.system.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * 身份证的输入框，输入修改监听器
 *
 */

public class IdentificationCardEditText extends AppCompatEditText {
    public IdentificationCardEditText(Context context) {
        this(context, null);
    }

    public IdentificationCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IdentificationCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        addTextChangedListener(new IdentificationCardTextWatcher(this));
    }

    /**
     * 输入框格式监听类
     */
    class IdentificationCardTextWatcher implements TextWatcher {
        private IdentificationCardEditText editText;
        /**
         * Set by a Delete key-down and cleared by the next onTextChanged that sees non-empty text,
         * so only that one change is treated as a deletion.
         */
        private boolean mDelte = false;

        public IdentificationCardTextWatcher(IdentificationCardEditText editText) {
            this.editText = editText;
            // Replaces any key listener already set on the field. Returning false leaves the key
            // to be handled normally, so the flag is only noted before the text change arrives.
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {//delete
                            mDelte = true;
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence != null && charSequence.length() != 0) {

                // Positions 7 and 16 sit just after the two spaces. For example, deleting the 7
                // from "123456 78" gives start 7, and the space at index 6 is deleted too.
                if (mDelte) {//删除键删到空格后一位时，把空格一起删掉
                    if (start == 7 || start == 16) {
                        editText.getText().delete(start - 1, start);
                    }
                    mDelte = false;
                }

                StringBuilder stringBuilder = new StringBuilder();

                // Spaces are dropped except at input indexes 6 and 15. Whenever the output reaches
                // 7 or 16 chars and ends in a non-space, a space is put before that last char, so
                // "1234567" becomes "123456 7".
                for (int i = 0; i < charSequence.length(); i += 1) {//按 6-8-4 位的格式插入空格
                    if (i == 6 || i == 15 || charSequence.charAt(i) != ' ') {
                        stringBuilder.append(charSequence.charAt(i));

                        if ((stringBuilder.length() == 7 || stringBuilder.length() == 16) && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }

                // Calling setText below fires this method again. On that pass the text already
                // matches, which ends the recursion.
                if (!stringBuilder.toString().equals(charSequence.toString())) {//不添加的话，字符字符串一样的，不会有变化
                    // The cursor goes one past the changed char. It moves one further when typing
                    // lands on an inserted space, and back to start on deletion. For example,
                    // typing the 7th digit gives start 6 and output "123456 7" with a space at 6,
                    // so the cursor lands at 8, after the digit.
                    int index = start + 1;
                    if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                        if (before == 0) {
                            ++index;
                        } else {
                            --index;
                        }
                    } else {
                        if (before == 1) {
                            --index;
                        }
                    }
                    editText.setText(stringBuilder.toString());
                    // Clamped because the rebuilt text can be shorter than the computed position.
                    editText.setSelection(Math.min(index, stringBuilder.length()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 清楚所有空格
     *
     * @param str
     * @return string
     */
    private String replaceBlank(String str) {
        // Null input yields an empty string. Otherwise every whitespace character is removed, not
        // only the formatting spaces.
        String dest = "";
        if (str != null) {
            dest = Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
        }
        return dest;
    }

    /**
     * 得到真实的身份证号，去掉所有空格
     *
     * @return string
     */
    public String getIDCardText() {
        return replaceBlank(getText().toString());
    }
}
