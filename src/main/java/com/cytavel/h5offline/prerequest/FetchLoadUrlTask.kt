/*
 * Runnable that makes a web view load a javascript: string when run, used to post fetch replies.
 */
package com.cytavel.h5offline.prerequest

import com.dalbelio.hybrid.IWebView

internal class FetchLoadUrlTask(private val view: IWebView, private val js: String) : Runnable {
    override fun run() {
        view.loadUrl(js)
    }
}
