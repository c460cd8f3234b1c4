/*
 * Lets an object be given a BaseContextAwareView, either alone or together with its parent view.
 */
package com.cytavel.adapter.compose

import android.view.View

interface ContextAwareInterface {
    fun attachContext(view: BaseContextAwareView)

    fun attachContextToView(view: BaseContextAwareView, parentView: View)
}
