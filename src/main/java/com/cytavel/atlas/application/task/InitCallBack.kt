/*
 * Single-method callback for reporting that an initialization has finished.
 */
package com.cytavel.atlas.application.task

interface InitCallBack {
    fun finish()
}
