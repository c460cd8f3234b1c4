/*
 * Caps an EditText at a fixed character count. After each text change it cuts the field back to
 * its first maxLength characters and moves the cursor to the end. A null field or a limit of zero
 * or less turns the check off.
 */
package com.cytavel.userbundle.business.cash;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CashTextWatcher implements TextWatcher{

	private EditText editText;
	private int	maxLength = -1;

	public CashTextWatcher(EditText et, int maxLength){
		editText = et;
		this.maxLength = maxLength;
	}

	public void afterTextChanged(Editable s) {
	}

	//超过最大长度时截断输入框文字，并把光标移到末尾
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (editText != null && maxLength > 0) {

			String s1 = editText.getText().toString();
			int s1Length = s1.length();
			if (s1Length > maxLength) {
				String newS = s1.substring(0,maxLength);
				// setText runs this watcher again, but the text is now exactly maxLength long, so
				// the nested call leaves it unchanged.
				editText.setText(newS);
				editText.setSelection(maxLength);
			}
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}


}
