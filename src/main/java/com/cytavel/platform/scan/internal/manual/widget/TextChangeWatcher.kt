/*
 * Text watcher that acts only after each edit: empty text is ignored, text of exactly maxLength
 * calls onTextFinish, and any other length calls onTextChange.
 */
package com.cytavel.platform.scan.internal.manual.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

open class TextChangeWatcher(private val maxLength : Int) : TextWatcher {

    private var lastText : Editable? = null
    open fun onTextChange(){}
    open fun onTextFinish(s: Editable){}
    override fun afterTextChanged(s: Editable?) {
         if (TextUtils.isEmpty(s)){
             return
         } else if (s?.length == maxLength) {
             s?.let {
                 onTextFinish(it)
             }
         } else {
             onTextChange()
         }
        lastText = s
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
