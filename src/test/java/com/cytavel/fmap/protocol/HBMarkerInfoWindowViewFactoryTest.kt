package com.cytavel.fmap.protocol

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.TextView
import com.cytavel.fmap.extend.animations.HBFMapDefaultMarkerAnimation
import com.cytavel.fmap.extend.animations.consts.HBFMapMarkerAnimType
import com.cytavel.fmap.extend.views.HBResIdConst
import com.cytavel.fmap.protocol.anim.HBFMapMarkerAnimationFactory
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBMarkerInfoWindowViewFactoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private val noAction = object : HBFMapActionListener {
        override fun onActionCallback(params: Map<String, Any?>?) {}
    }

    private class Answer : HBFMapViewListener {
        var calls = 0
        var view: View? = null
        override fun getViewCallback(view: View?) {
            calls++
            this.view = view
        }
    }

    @Test
    fun redParkInfoWindowIsBuiltFromItsRegisteredProvider() {
        val params = mapOf<String, Any?>("type" to "0", "title" to "2元起", "msg" to "")
        val view = HBMarkerInfoWindowViewFactory.getInfoWindowView(
            context, HBResIdConst.RED_PARK_MARKER_RES, params, noAction
        )!!
        assertEquals("2元起", view.findViewById<TextView>(R.id.red_park_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.red_park_content_r).visibility)
        // an empty message hides its line
        assertEquals(View.GONE, view.findViewById<View>(R.id.red_park_msg).visibility)
    }

    @Test
    fun clickedRedParkShowsTheSingleLineTitleOnly() {
        val params = mapOf<String, Any?>("type" to "2", "title" to "P", "msg" to "m")
        val view = HBMarkerInfoWindowViewFactory.getInfoWindowView(
            context, HBResIdConst.RED_PARK_MARKER_RES, params, noAction
        )!!
        assertEquals(View.GONE, view.findViewById<View>(R.id.red_park_content_r).visibility)
        assertEquals("P", view.findViewById<TextView>(R.id.red_park_content_w).text.toString())
    }

    @Test
    fun unknownResIdGivesNoViewButAlwaysAnswersTheListener() {
        assertNull(HBMarkerInfoWindowViewFactory.getInfoWindowView(context, "no_such_res", null, noAction))
        val unknown = Answer()
        HBMarkerInfoWindowViewFactory.getMarkView(context, "no_such_res", null, unknown, noAction)
        assertEquals(1, unknown.calls)
        assertNull(unknown.view)

        val known = Answer()
        HBMarkerInfoWindowViewFactory.getMarkView(
            context, HBResIdConst.RED_PARK_UNSELECT_MARKER_RES, null, known, noAction
        )
        assertEquals(1, known.calls)
        assertNotNull(known.view)
    }

    @Test
    fun unlockBikePopTextNeedsNoWarningKeys() {
        val params = mapOf<String, Any?>("styleType" to "2", "popText" to "点击开锁")
        val view = HBMarkerInfoWindowViewFactory.getInfoWindowView(
            context, HBResIdConst.CONFIRM_UNLOCK_BIKE_MARKER_RES, params, noAction
        )!!
        assertEquals("点击开锁", view.findViewById<TextView>(R.id.tv_pop_text).text.toString())
    }

    @Test
    fun markerAnimationsAreFreshInstancesByType() {
        val first = HBFMapMarkerAnimationFactory.getAnimation(HBFMapMarkerAnimType.F_MAP_ANIM_DEFAULT_TYPE)
        val second = HBFMapMarkerAnimationFactory.getAnimation(HBFMapMarkerAnimType.F_MAP_ANIM_DEFAULT_TYPE)
        assertTrue(first is HBFMapDefaultMarkerAnimation)
        assertNotSame(first, second)
        assertNull(HBFMapMarkerAnimationFactory.getAnimation("no_such_anim"))
    }
}
