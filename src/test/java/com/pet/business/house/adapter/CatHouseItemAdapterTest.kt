package com.pet.business.house.adapter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.pet.business.house.model.entity.CatHouseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatHouseItemAdapterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }

    private fun house(distance: String?, createTime: String?, subscribed: Boolean) = CatHouseItem().apply {
        id = "h1"
        name = "橘猫之家"
        address = "静安区"
        this.distance = distance
        this.createTime = createTime
        subscribeFlag = subscribed
    }

    private fun bind(adapter: CatHouseItemAdapter, position: Int = 0): BaseViewHolder {
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    private fun BaseViewHolder.text(id: Int) = itemView.findViewById<TextView>(id)!!.text.toString()

    /** A cat-house row shows name, address and distance, marks a subscribed house, and a tap reports the house. */
    @Test
    fun rowShowsTheHouseAndATapReportsIt() {
        val item = house("1.2km", "1700000000000", subscribed = true)
        val adapter = CatHouseItemAdapter(R.layout.cat_house_item, mutableListOf(item))
        var tapped: CatHouseItem? = null
        adapter.setNoDoubleClick(object : CatHouseItemAdapter.NoDoubleClickListen {
            override fun onClick(catHouseInfo: CatHouseItem?) {
                tapped = catHouseInfo
            }
        })

        val row = bind(adapter)

        assertEquals("橘猫之家", row.text(R.id.tv_cat_house_name))
        assertEquals("静安区", row.text(R.id.tv_cat_house_address))
        assertEquals("1.2km", row.text(R.id.tv_cat_house_distance))
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.tv_cat_house_subcribe)!!.visibility)
        row.itemView.findViewById<View>(R.id.ll_cat_house_item)!!.performClick()
        assertSame(item, tapped)
    }

    /** Without location permission, or without a distance, the row shows the creation date as yyyy.MM.dd instead. */
    @Test
    fun creationDateReplacesDistanceWithoutPermissionOrDistance() {
        val created = "1700000000000"
        val expected = SimpleDateFormat("yyyy.MM.dd").format(Date(created.toLong()))

        val noPermission = CatHouseItemAdapter(R.layout.cat_house_item, mutableListOf(house("1.2km", created, false)))
        noPermission.setLocationPermission(false)
        val row = bind(noPermission)
        assertEquals(expected, row.text(R.id.tv_cat_house_distance))
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.tv_cat_house_subcribe)!!.visibility)

        val noDistance = CatHouseItemAdapter(R.layout.cat_house_item, mutableListOf(house(null, created, false)))
        assertEquals(expected, bind(noDistance).text(R.id.tv_cat_house_distance))
    }
}
