package com.cytavel.adapter.compose

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WrapAdapterTest {

    private val context = RuntimeEnvironment.getApplication()

    // One row of view type 12; each holder shows the view type it was created for
    private class TypedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 1

        override fun getItemViewType(position: Int) = 12

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { text = "type $viewType" }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    @Test
    fun theWrappedAdapterCreatesRowsOfItsOwnViewTypeWhateverTheWrappersIndex() {
        val parent = FrameLayout(context)
        for (index in listOf(0, 1, 10)) {
            val wrapAdapter = WrapAdapter(TypedAdapter(), LinearLayoutHelper(), index)
            val holder = wrapAdapter.onCreateViewHolder(parent, wrapAdapter.getItemViewType(0))
            assertEquals("index $index", "type 12", (holder.itemView as TextView).text.toString())
        }
    }
}
