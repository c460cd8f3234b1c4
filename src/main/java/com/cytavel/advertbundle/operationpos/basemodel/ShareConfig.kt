/*
 * Holds a share title, picture url and summary. Getters return null until a field is set, and
 * since the setters accept only non-null strings, a set field cannot be cleared back to null.
 */
package com.cytavel.advertbundle.operationpos.basemodel

import java.io.Serializable

class ShareConfig : Serializable {
    private var title: String? = null
    private var picurl: String? = null
    private var summary: String? = null

    fun getTitle(): String? = title

    fun setTitle(title: String) {
        this.title = title
    }

    fun getPicurl(): String? = picurl

    fun setPicurl(picurl: String) {
        this.picurl = picurl
    }

    fun getSummary(): String? = summary

    fun setSummary(summary: String) {
        this.summary = summary
    }
}
