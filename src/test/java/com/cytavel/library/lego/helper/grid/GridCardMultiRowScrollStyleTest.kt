package com.cytavel.library.lego.helper.grid

import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.helper.grid.model.GridListEntity
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GridCardMultiRowScrollStyleTest {

    @Test
    fun aCenteredSinglePageWithoutItemsKeepsTheColumnCount() {
        val context = RuntimeEnvironment.getApplication()
        val root = FrameLayout(context).apply { addView(RecyclerView(context).apply { id = R.id.recyclerView }) }
        val vh = AbsGridCard.VH(root)

        GridCardMultiRowScrollStyle("page", "card")
            .bind(context, vh, GridListEntity(alignMode = GridListEntity.ALIGN_MODE_CENTER, items = emptyList()))

        assertEquals(4, (vh.recyclerView?.layoutManager as GridLayoutManager).spanCount)
    }
}
