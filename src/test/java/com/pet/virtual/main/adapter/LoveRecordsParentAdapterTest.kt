package com.pet.virtual.main.adapter

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.pet.virtual.main.model.entity.RecordList
import com.pet.virtual.main.model.entity.Records
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoveRecordsParentAdapterTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    private fun records(date: Long, count: Int) = Records().apply {
        this.date = date
        recordList = (1..count).map { i -> RecordList().apply { content = "猫屋$i"; feedCount = i } }
    }

    private fun bind(group: Records): View {
        val adapter = LoveRecordsParentAdapter(mutableListOf(group))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        return holder.itemView
    }

    /** Love records: a day's group shows three entries and, on the third, a way to expand to all of them. */
    @Test
    fun aLongDayShowsThreeEntriesThenExpandsToAll() {
        val item = bind(records(System.currentTimeMillis(), 5))
        val child = item.findViewById<RecyclerView>(R.id.recyecleview_child)
        val childAdapter = child.adapter as LoveRecordsChildAdapter
        assertEquals(3, childAdapter.itemCount)

        val third = childAdapter.onCreateViewHolder(child, childAdapter.getItemViewType(2))
        childAdapter.onBindViewHolder(third, 2)
        val expand = third.itemView.findViewById<TextView>(R.id.tv_expand)
        assertEquals(View.VISIBLE, expand.visibility)

        expand.performClick()
        assertEquals(5, childAdapter.itemCount)
        assertEquals("猫屋4", childAdapter.dataList[3].content)
    }

    @Test
    fun aShortDayHasNoExpandAndTodayIsHighlighted() {
        val today = bind(records(System.currentTimeMillis(), 2))
        val childAdapter = today.findViewById<RecyclerView>(R.id.recyecleview_child).adapter as LoveRecordsChildAdapter
        val last = childAdapter.onCreateViewHolder(FrameLayout(context), childAdapter.getItemViewType(1))
        childAdapter.onBindViewHolder(last, 1)
        assertEquals(2, childAdapter.itemCount)
        assertEquals(View.INVISIBLE, last.itemView.findViewById<TextView>(R.id.tv_expand).visibility)
        assertEquals(context.getColor(R.color.pet_color_b28900), today.findViewById<TextView>(R.id.tv_month).currentTextColor)

        val earlier = bind(records(System.currentTimeMillis() - 3L * 24 * 3600 * 1000, 1))
        assertEquals(context.getColor(R.color.pet_color_c3c3c3), earlier.findViewById<TextView>(R.id.tv_month).currentTextColor)
    }
}
