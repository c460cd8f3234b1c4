package com.cytavel.security.widget

import androidx.fragment.app.Fragment

/**
 * Height of the screen in pixels, read from the fragment's resources.
 */
fun Fragment.getScreenHeight(): Int = resources.displayMetrics.heightPixels
