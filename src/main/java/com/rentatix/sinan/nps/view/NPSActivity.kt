package com.rentatix.sinan.nps.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.hello.pet.R
import com.rentatix.sinan.nps.engine.SurveySubmitCallback
import com.rentatix.sinan.nps.engine.surveycontent.NPSSurveyContentFactory
import com.rentatix.sinan.nps.entity.InputParams

/**
 * The NPS survey page of the route /compass/nps: shows the survey of the ad that the link's
 * adGuid names; its surveyGuid, tagId and cityCode go back with the answer. Submitting or closing
 * the survey ends the page.
 */
class NPSActivity : AppCompatActivity(), SurveySubmitCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nps_activity)
        val uri = intent.data
        val inputParams = InputParams().apply {
            adGuid = uri?.getQueryParameter("adGuid").orEmpty()
            surveyGuid = uri?.getQueryParameter("surveyGuid").orEmpty()
            tagId = uri?.getQueryParameter("tagId").orEmpty()
            cityCode = uri?.getQueryParameter("cityCode").orEmpty()
        }
        val survey = NPSSurveyContentFactory.createSurvey(this, inputParams, this)
        findViewById<FrameLayout>(R.id.fl_nps_survey).addView(survey.getView())
    }

    override fun onSubmitSuccess() {
        finish()
    }

    override fun onSubmitFailure() {
        finish()
    }
}
