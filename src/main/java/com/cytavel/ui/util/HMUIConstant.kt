package com.cytavel.ui.util

import com.hello.pet.R

/**
 * Defaults of the HMUI dialogs.
 */
object HMUIConstant {

    /** the dialog's rounded white background */
    @JvmField
    val DEFAULT_DIALOG_BACKGROUND: Int = R.drawable.hmui_dialog_bg

    /** background drawable of a fill button */
    @JvmField
    val DEFAULT_BUTTON_BACKGROUND: Int = R.drawable.hmui_fill_button_bg

    /** text colour of a fill button */
    @JvmField
    val DEFAULT_BUTTON_TEXT_COLOR: Int = R.color.hmui_fill_button_text
}
