/*
 * Builds survey content: each call returns a new NPSSurvey, typed as INPSSurvey, wired to the
 * given context, launch parameters and submit callback.
 */
package com.rentatix.sinan.nps.engine.surveycontent

import android.content.Context
import com.rentatix.sinan.nps.engine.SurveySubmitCallback
import com.rentatix.sinan.nps.entity.InputParams

object NPSSurveyContentFactory {

    fun createSurvey(
        context: Context,
        inputParams: InputParams,
        callback: SurveySubmitCallback
    ): INPSSurvey {
        return NPSSurvey(context, inputParams, callback)
    }
}
