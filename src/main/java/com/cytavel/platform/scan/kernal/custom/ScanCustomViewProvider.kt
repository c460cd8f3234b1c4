/*
 * Lets a subclass put a custom view into the given frame; the default returns null.
 */
package com.cytavel.platform.scan.kernal.custom

import android.view.View
import android.widget.FrameLayout

open class ScanCustomViewProvider {

    open fun createCustomView(parent: FrameLayout): View? {
        return null
    }

}
