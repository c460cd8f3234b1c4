/*
 * Exposes a list of child views and a release hook.
 */
package com.cytavel.adapter.compose

import android.view.View

interface ViewComposeImp {
    val childViews: List<View>
    fun release()
}
