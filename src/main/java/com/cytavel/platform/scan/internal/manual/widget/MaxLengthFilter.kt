package com.cytavel.platform.scan.internal.manual.widget

import android.text.InputFilter

/**
 * Caps the typed bike number at maxLength characters; longer input, typed or pasted, is cut.
 */
open class MaxLengthFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength)
