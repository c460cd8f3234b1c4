package com.cytavel.ads.template.manager

import android.app.Application
import com.cytavel.ads.dataservice.model.ImageBean
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.HBAdImageTemplate
import com.cytavel.ads.template.HBAdTextTemplate
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.type.TemplateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
}
