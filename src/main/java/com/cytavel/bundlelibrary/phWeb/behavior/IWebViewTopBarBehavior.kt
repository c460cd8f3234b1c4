package com.cytavel.bundlelibrary.phWeb.behavior

/**
 * Top bar of the web container; every setter takes nullable text, so implementations must handle a
 * missing title or subtitle.
 */
interface IWebViewTopBarBehavior {

    fun setProgress(progress: Int)

    fun setTitleWithSubtitle(title: String?,subtitle:String?)

    fun setTitleText(title: String?)

    fun setBackVisible(visible: Boolean)

    fun setRightVisible(visible: Boolean)

    fun setProgressVisible(visible: Boolean)

    /** Shows the deal-history action on the right; a tap goes to the listener, or opens the url without one. */
    fun setRightDealHistory(listener: com.cytavel.bundlelibrary.phWeb.JsApiAdapter.OnRightActionClickListener?, url: String?)
}
