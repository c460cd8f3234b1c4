/*
 * Supplies the footer view and its loading, no-loading and load-end states for
 * ComposeRecyclerView.
 */
package com.cytavel.adapter.compose

import android.view.View

interface IFooterHolder {
    fun getFooterView(): View
    fun showLoading()
    fun showNoLoading()
    fun showLoadEnd()
}
