package com.cytavel.ads.template.manager

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.ads.base.view.slidead.AdsRecyclerView
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.dataservice.model.ImageBean
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.HBAdImageTemplate
import com.cytavel.ads.template.HBAdTextTemplate
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.holder.TemplateHolderCreator
import com.cytavel.ads.template.type.TemplateType
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBAdTemplateManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun templatesResolveByIdAndByListItemType() {
        val manager = HBAdTemplateManager()

        assertTrue(manager.getTemplate(context, TemplateType.TEMP_IMAGE) is HBAdImageTemplate)
        val viewType = TemplateType.parseItemViewType(TemplateType.TEMP_IMAGE)
        assertTrue(manager.getTemplateByItemType(context, viewType) is HBAdImageTemplate)
        assertNull(manager.getTemplate(context, "temp_unknown"))
    }

    @Test
    fun firstRegistrationWinsAndNonTemplatesAreIgnored() {
        val manager = HBAdTemplateManager()

        manager.registerTemplate(TemplateType.TEMP_IMAGE, HBAdTextTemplate::class.java)
        manager.registerTemplate("temp_string", String::class.java)
        assertTrue(manager.getTemplate(context, TemplateType.TEMP_IMAGE) is HBAdImageTemplate)
        assertNull(manager.getTemplate(context, "temp_string"))

        manager.unregisterTemplate(TemplateType.TEMP_IMAGE)
        assertNull(manager.getTemplate(context, TemplateType.TEMP_IMAGE))
        assertNull(manager.getTemplateByItemType(context, TemplateType.parseItemViewType(TemplateType.TEMP_IMAGE)))
    }

    @Test
    fun imageTemplateWithoutUrlReportsFailureNotSuccess() {
        val template = HBAdTemplateManager().getTemplate(context, TemplateType.TEMP_IMAGE) as HBAdImageTemplate
        val events = mutableListOf<String>()
        template.setOnTemplateLoadListener(object : ITemplate.IOnTemplateLoadListener {
            override fun onTemplateLoadSuccess(template: ITemplate) {
                events += "success"
            }

            override fun onTemplateLoadFailed(code: Int, message: String?, extra: HashMap<String, String>?) {
                events += "failed:$code:$message"
            }
        })

        template.bindingData(TemplateBean(image = ImageBean(url = "")))

        assertEquals(listOf("failed:11:url is null"), events)
    }

    // The slide ads' list binds its row's template again to the next creative: the template keeps one recommend
    // tag, with the new creative's text.
    @Test
    fun aReboundListTemplateKeepsOneRecommendTagWithTheNewText() {
        val manager = HBAdTemplateManager().apply { registerTemplate(TemplateType.TEMP_TEXT, HBAdTextTemplate::class.java) }
        val list = AdsRecyclerView(context).apply {
            setHolderCreator(TemplateHolderCreator(manager))
            setAdSourceBean(HBAdSourcesBean(ext = HBAdSourcesBean.AdSourcesExtBean()))
        }
        fun show(text: String) {
            val creative = HBAdCreativeBean(id = text, templateId = TemplateType.TEMP_TEXT,
                ext = HBAdCreativeBean.AdCreativeExtBean(recommendText = text))
            list.setData(listOf(creative))
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 400, 100)
            ShadowLooper.idleMainLooper()
        }
        fun tags(view: View): List<String> = when {
            view.id == R.id.recommend_tag_tv -> listOf((view as TextView).text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { tags(view.getChildAt(it)) }
            else -> emptyList()
        }

        show("推荐")
        val row = list.getChildAt(0)
        assertEquals(listOf("推荐"), tags(row))
        show("热门")
        assertSame(row, list.getChildAt(0))
        assertEquals(listOf("热门"), tags(row))
    }
}
