package com.cytavel.fmap.protocol.map.api

import android.app.Application
import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.api.func.ICircleOptApi
import com.cytavel.fmap.protocol.map.api.func.ILocationOptApi
import com.cytavel.fmap.protocol.map.api.func.IMapOptApi
import com.cytavel.fmap.protocol.map.api.func.IMarkerOptApi
import com.cytavel.fmap.protocol.map.api.func.INavigatorOptApi
import com.cytavel.fmap.protocol.map.api.func.IPolygonOptApi
import com.cytavel.fmap.protocol.map.api.func.IPolylineOptApi
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HBMapApiHandlerTest {

    /** Every API call made, as the method name and its arguments after context, map and method. */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls.add(m.name to (args?.drop(3)?.dropLast(1) ?: emptyList()))
            null
        } as T

    private val apis = object : IHBMapApiInterfaces {
        override val mapOptApi: IMapOptApi = recorder()
        override val markerOptApi: IMarkerOptApi = recorder()
        override val polygonOptApi: IPolygonOptApi = recorder()
        override val polylineOptApi: IPolylineOptApi = recorder()
        override val circleOptApi: ICircleOptApi = recorder()
        override val navigatorOptApi: INavigatorOptApi = recorder()
        override val locationOptApi: ILocationOptApi = recorder()
    }

    private val callback = object : IHBMapApiCallback {
        override fun onSuccess(method: String, result: Any?) {}
        override fun onError(method: String, code: Int, message: String?) {}
    }

    private fun handle(method: String, params: String) =
        HBMapApiHandler.handler(RuntimeEnvironment.getApplication(), HBMap(Any()), method, params, apis, callback)

    @Test
    fun aMoveToPointCallReachesTheMapApiWithTheParsedPoint() {
        handle("fk_map_move_to_point", """{"latitude":31.2,"longitude":121.5,"extra":1}""")

        assertEquals(1, calls.size)
        assertEquals("moveToPoint", calls[0].first)
        val point = calls[0].second[0] as MopedMapPointBean
        assertEquals(31.2, point.latitude, 0.0)
        assertEquals(121.5, point.longitude, 0.0)
    }

    @Test
    fun badParamsBecomeNullEmptyListOrEmptyId() {
        handle("fk_map_move_to_point", "{not json")
        handle("fk_marker_clear_by_id", "{not json")
        handle("fk_marker_get_by_id", "")

        assertEquals(listOf("moveToPoint", "clearMarkById", "getMarkerById"), calls.map { it.first })
        assertNull(calls[0].second[0])
        assertEquals(emptyList<String>(), calls[1].second[0])
        assertEquals("", calls[2].second[0])
    }

    @Test
    fun anUnknownMethodCallsNothing() {
        handle("fk_no_such_method", "{}")
        assertTrue(calls.isEmpty())
    }
}
