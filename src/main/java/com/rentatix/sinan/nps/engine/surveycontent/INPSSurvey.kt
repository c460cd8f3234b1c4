/*
 * Contract for a survey whose content is exposed as one Android View.
 */
package com.rentatix.sinan.nps.engine.surveycontent

import android.view.View

interface INPSSurvey {

    fun getView(): View
}
