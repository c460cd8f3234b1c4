/*
 * Callback contract that reports a click inside a template, carrying a URL.
 */
package com.cytavel.ads.widget

interface IOnTemplateClickListener {
    fun onTemplateInnerClick(url: String)
}
