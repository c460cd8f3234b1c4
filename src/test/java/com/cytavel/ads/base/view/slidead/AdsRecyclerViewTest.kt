package com.cytavel.ads.base.view.slidead

import android.app.Application
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.template.holder.TemplateHolderCreator
import com.cytavel.ads.template.manager.HBAdTemplateManager
import com.cytavel.ads.template.type.TemplateType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRecyclerViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun removingACardFromAFixedSizeListLeavesTheListAsItIsWithoutACrash() {
        val first = HBAdCreativeBean(id = "card-1", templateId = TemplateType.TEMP_IMAGE)
        val second = HBAdCreativeBean(id = "card-2", templateId = TemplateType.TEMP_IMAGE)
        val recyclerView = AdsRecyclerView(context).apply {
            setHolderCreator(TemplateHolderCreator(HBAdTemplateManager()))
            setData(listOf(first, second))
        }

        recyclerView.removeAdCardItem(first)
        assertEquals(2, recyclerView.adapter!!.itemCount)
    }
}
