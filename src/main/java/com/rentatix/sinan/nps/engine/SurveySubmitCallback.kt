/*
 * Callback pair that reports whether a survey submission succeeded or failed.
 */
package com.rentatix.sinan.nps.engine

interface SurveySubmitCallback {
    fun onSubmitSuccess()
    fun onSubmitFailure()
}
