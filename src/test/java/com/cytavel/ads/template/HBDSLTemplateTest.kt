package com.cytavel.ads.template

import android.app.Application
import com.cytavel.ads.base.view.RatioImageView
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.dataservice.model.Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBDSLTemplateTest {
    private var loaded = 0

    private fun template() = HBDSLTemplate(RuntimeEnvironment.getApplication()).apply {
        setOnTemplateLoadListener(object : ITemplate.IOnTemplateLoadListener {
            override fun onTemplateLoadSuccess(template: ITemplate) { loaded++ }
            override fun onTemplateLoadFailed(code: Int, message: String?, extra: HashMap<String, String>?) {}
        })
    }

    private fun segment(vararg pairs: Pair<String, Any?>) = TemplateBean(segment = Model().apply { putAll(pairs) })

    @Test
    fun segmentWithoutStyleShowsItsDefaultImage() {
        val template = template()
        template.bindingData(segment("_styleId" to "s1", "defaultImg" to "https://img.test/a.png"))
        assertEquals(1, template.contentFl.childCount)
        val image = template.contentFl.getChildAt(0)
        assertTrue(image is RatioImageView)
        // no default link: the image is not clickable
        assertFalse(image.hasOnClickListeners())
        assertEquals(1, loaded)
    }

    @Test
    fun styleWithEmptyDataFallsBackToDefaultImageAndNoStyleIdBindsNothing() {
        val template = template()
        template.bindingData(segment("_styleId" to "s1", "styleUrl" to "https://style.test/s1.json",
            "data" to emptyMap<String, Any>(), "defaultImg" to "https://img.test/a.png", "defaultUrl" to "https://h5.test/a"))
        assertTrue(template.contentFl.getChildAt(0) is RatioImageView)
        assertTrue(template.contentFl.getChildAt(0).hasOnClickListeners())

        val empty = template()
        empty.bindingData(segment("defaultImg" to "https://img.test/a.png"))
        assertEquals(0, empty.contentFl.childCount)
        // load success is reported on every path
        assertEquals(2, loaded)
    }
}
