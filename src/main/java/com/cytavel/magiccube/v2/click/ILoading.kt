package com.cytavel.magiccube.v2.click

import com.cytavel.magiccube.v2.click.dialog.AlertDescriptor

/**
 * The host's loading indicator, toast and alert, shown while a card's request runs or a card's
 * script asks for them.
 */
interface ILoading {
    fun showLoading(msg: String?)

    fun hideLoading()

    fun showToast(msg: String?)

    fun showAlert(descriptor: AlertDescriptor)
}
