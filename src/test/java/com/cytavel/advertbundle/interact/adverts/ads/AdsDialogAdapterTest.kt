package com.cytavel.advertbundle.interact.adverts.ads

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.cytavel.ads.config.DefaultAdsConfig
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.widget.insert.HBInsertAdView
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.interfces.IAdvertDialogAdapter
import com.cytavel.advertbundle.interact.interfces.IDialogDismissResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.interact.interfces.IOnDialogListener
import com.cytavel.advertbundle.model.MsgContentModel
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsDialogAdapterTest {

    // An advert message loads its unit's ad into a dialog that the page shows: the page hears of the dialog's
    // dismissal when the user closes it, not when it appears.
    @Test
    fun theShownAdDialogReportsItsDismissalWhenTheUserClosesIt() {
        AdsUtil.init(RuntimeEnvironment.getApplication(), DefaultAdsConfig())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val unit = "5d0c2a3f7e8b4c1d9a6f2e4b8c7d1a3e"
        var ready: IAdvertDialogAdapter? = null
        AdsAdvert(activity, AdvertParams.Builder().build(), object : IOnAdvertListener {
            override fun onError(code: Int, msg: String) {}
            override fun onAdvertReady(advert: IAdvertDialogAdapter) { ready = advert }
        }).load(MsgContentModel().apply { code = unit })
        // the ad server's answer for the unit, as the insert view's model hands it on
        val segment = Model().apply { put("defaultImg", "https://img.test/a.png") }
        ViewModelProvider(activity)[HBInsertAdView.InsertViewModel::class.java].adsSourcesBean.value = HBAdSourcesBean(
            impid = unit, ext = HBAdSourcesBean.AdSourcesExtBean(width = 600, height = 800),
            creative = mutableListOf(HBAdCreativeBean(id = "c1", templateId = "temp_style", segment = segment, modeSegment = TemplateBean(segment)))
        )
        ShadowLooper.idleMainLooper()

        val events = mutableListOf<String>()
        val dialog = ready!!.apply {
            setDialogListener(object : IOnDialogListener {
                override fun onDismiss() { events += "dismissed" }
                override fun onDismissResult(result: IDialogDismissResultAdapter) { events += "closed, confirmed ${result.isConfirmed()}" }
            })
            show(activity)
        }
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing())
        assertEquals(emptyList<String>(), events)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionDialogClose).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing())
        assertEquals(listOf("dismissed", "closed, confirmed false"), events)
    }
}
