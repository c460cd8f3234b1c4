package com.cytavel.hiubt

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.cytavel.hiubt.proto.JYUbtPb
import com.cytavel.hiubt.utils.WANIPHelper
import com.cytavel.hlog.HLogger
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiUBTTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // the upload server, on this machine: the event ids of each upload, which it accepts
    private val uploaded = LinkedBlockingQueue<List<String>>()
    private val uploads = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val request = JYUbtPb.DataRequest.parseFrom(GZIPInputStream(exchange.requestBody).readBytes())
            uploaded.add(request.infoList.map { it.info.unpack(JYUbtPb.TrackModel::class.java).eventId })
            val answer = """{"code":200}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    // as the start's UbtTask: the app key is the upload address
    private val configuration = object : IHiUBTConfiguration {
        override fun getContext(): Context = this@HiUBTTest.context
        override fun getAppKey(): String = "http://127.0.0.1:${uploads.address.port}/yukon_logging"
        override fun isLogEnabled(): Boolean = false
        override fun getBasicInfoProvider(): BasicInfoProvider = BasicInfoProvider { hashMapOf("userId" to "u1") }
    }

    // HiUBT is made once per process: each test makes its own, and the process's (a start's) comes back after; so do
    // the process lifecycle's state and observers (each uploader adds one)
    private val tracker = HiUBT::class.java.getDeclaredField("impl").apply { isAccessible = true }
    // events that earlier tests tracked with no tracker wait for the next init; ten of them would make its first
    // records an upload (which this server accepts, so they leave the log)
    private val pending = HiUBT::class.java.getDeclaredField("pending").apply { isAccessible = true }
    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    private var earlierTracker: Any? = null
    private lateinit var earlierState: Lifecycle.State
    private lateinit var earlierObservers: Set<LifecycleObserver>

    private fun processObservers() = (LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }
        .get(process) as Iterable<*>).map { (it as Map.Entry<*, *>).key as LifecycleObserver }.toSet()

    @Before
    fun ownTracker() {
        earlierTracker = tracker.get(HiUBT.getInstance())
        tracker.set(HiUBT.getInstance(), null)
        (pending.get(HiUBT.getInstance()) as MutableList<*>).clear()
        earlierState = process.currentState
        earlierObservers = processObservers()
    }

    @After
    fun earlierTracker() {
        (processObservers() - earlierObservers).forEach { process.removeObserver(it) }
        process.currentState = maxOf(earlierState, Lifecycle.State.CREATED)
        tracker.set(HiUBT.getInstance(), earlierTracker)
        uploads.stop(0)
    }

    @Test
    fun eventsTrackedBeforeAndAfterInitAreWrittenToTheUbtLog() {
        HiUBT.getInstance().trackWithMaps("early_event", null, hashMapOf("page" to "scan"), null)
        HiUBT.getInstance().init(configuration)
        HiUBT.getInstance().trackCategory("late_event", "ride", hashMapOf("bikeNo" to "B1"))

        assertEquals("scan", awaitUbtTrack("early_event")?.detailPropertiesMap?.get("page"))
        val late = awaitUbtTrack("late_event")!!
        assertEquals("ride", late.detailPropertiesMap["categoryId"])
        assertEquals("B1", late.detailPropertiesMap["bikeNo"])
    }

    // A cold start's events are uploaded 20 s after the app first comes to the foreground, once; the later ones go
    // up when the app goes to the background
    @Test
    fun theColdStartsEventsAreUploadedTwentySecondsAfterTheFirstForeground() {
        HiUBT.getInstance().init(configuration)
        HiUBT.getInstance().trackCategory("cold_start_event", "home", null)
        assertNotNull(awaitUbtTrack("cold_start_event"))
        // the process's first activity starts
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)

        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS)
        assertNull(uploaded.poll(500, TimeUnit.MILLISECONDS))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue("cold_start_event" in uploaded.poll(10, TimeUnit.SECONDS).orEmpty())

        HiUBT.getInstance().trackCategory("later_event", "home", null)
        assertNotNull(awaitUbtTrack("later_event"))
        // its last activity stops
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val background = uploaded.poll(10, TimeUnit.SECONDS).orEmpty()
        assertTrue("later_event" in background)
        assertFalse("cold_start_event" in background)
    }

    // On Wi-Fi, with consent and the phone-state permission, the local address is looked up; the manifest doesn't ask
    // for ACCESS_WIFI_STATE, so the Wi-Fi service refuses it: that lookup fails and the app carries on
    @Test
    fun aFailedAddressLookupKeepsTheOldAddressAndDoesNotCrash() {
        val crashes = ArrayList<Throwable>()
        val earlierHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_is_user_agree_privacy", true).commit()
            shadowOf(context as Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED).apply { ReflectionHelpers.setField(this, "mTypeName", "WIFI") }
            shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
            shadowOf(context.getSystemService(WifiManager::class.java)).setAccessWifiStatePermission(false)

            WANIPHelper.startMonitoring(context)
            // the public address's server can't be reached here, so it answers its fallback
            repeat(100) { if (WANIPHelper.getWanIp() == null) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            ShadowLooper.idleMainLooper()

            assertEquals("0.0.0.0", WANIPHelper.getWanIp())
            assertNull(WANIPHelper.getWanIpv6())
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(earlierHandler)
        }
    }
}

/** Records in the "ubtLog" pool, the storage the uploader sends from. */
private fun loggedTracks(): List<JYUbtPb.TrackModel> {
    val pool = HLogger.getPool("ubtLog")
    pool.closeCurrentFile()
    return pool.bundles.flatMap { it.readRecords() ?: emptyList() }
        .map { JYUbtPb.LoggerModel.parseFrom(it).info.unpack(JYUbtPb.TrackModel::class.java) }
}

/** The first logged record of [eventId], waited for up to five seconds. */
internal fun awaitUbtTrack(eventId: String): JYUbtPb.TrackModel? {
    repeat(50) {
        loggedTracks().firstOrNull { it.eventId == eventId }?.let { return it }
        Thread.sleep(100)
    }
    return null
}
