package com.pet.circle.main.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.hello.pet.R
import com.pet.circle.main.fragment.PetCircleInputFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketException
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A topic's page loads the topic and its posts from the pet gateway and lists them; a like
// goes out for the post and the row shows it liked, with the new liker.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetTopicDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    private val actions = LinkedBlockingQueue<JSONObject>()

    private val post = """{"id":"p1","nickname":"小橘","content":"晒太阳","contentType":0,"sendUserId":"u9",
        "preferCount":2,"isPrefer":0,"feedPreferList":[{"id":"s0","nickname":"阿花"}]}"""
    private val answers = mapOf(
        "pet.ugc.app.topic.detail" to """{"code":0,"data":{"topicDetail":{"id":"t1","topic":"猫咪晒太阳"}}}""",
        "pet.ugc.app.topic.feedList" to """{"code":0,"data":{"page":{"hasNext":0},"records":[{"type":1,"detail":$post}]}}""",
        "pet.user.app.createFeedPrefer" to """{"code":0,"data":[{"id":"s1","nickname":"我"}]}"""
    )

    /** The pet gateway: answers each request by its action. */
    private fun serve() {
        Thread {
            try {
                while (true) {
                    server.accept().use { socket ->
                        val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                        var length = 0
                        while (true) {
                            val line = reader.readLine() ?: break
                            if (line.isEmpty()) break
                            if (line.lowercase().startsWith("content-length:")) length = line.substring(15).trim().toInt()
                        }
                        val body = CharArray(length)
                        var read = 0
                        while (read < length) read += reader.read(body, read, length - read)
                        val request = JSONObject(String(body))
                        actions.add(request)
                        val bytes = (answers[request.optString("action")] ?: """{"code":500,"msg":"?"}""").toByteArray()
                        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n" +
                            "Connection: close\r\nContent-Length: ${bytes.size}\r\n\r\n").toByteArray() + bytes)
                        socket.getOutputStream().flush()
                    }
                }
            } catch (closed: SocketException) {
            }
        }.start()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        DBHelper.init(app)
        HLEnvironmentDBHelper.init(app)
        Fetch.init(app, FetchConfig().apply { encryptionEnabled = false }) // plain requests, as in a debug build
        EnvironmentManger.getInstance().getEnvironment(BizTypeEnum.PET.bizType)
            .setApiServerUrl("http://${server.inetAddress.hostAddress}:${server.localPort}/api")
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g1").put("token", "tok").put("key", "k").put("ticket", "t").toString())
        serve()
    }

    @After
    fun tearDown() {
        server.close()
        EnvironmentManger.getInstance().getEnvironment(BizTypeEnum.PET.bizType).refresh()
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun topicPostsAreListedAndALikeMarksThePost() {
        val intent = Intent(app, PetTopicDetailActivity::class.java).putExtra(PetTopicDetailActivity.TOPIC_ID, "t1")
        val activity = Robolectric.buildActivity(PetTopicDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<View>(R.id.include_topic).findViewById<TextView>(R.id.tv_topic_content)
        // the hot tab is the one shown
        val list = { activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            .firstOrNull { it.isShown } }
        idleUntil { title.text.isNotEmpty() && (list()?.adapter?.itemCount ?: 0) > 1 }

        assertEquals("猫咪晒太阳", title.text.toString())
        val feed = generateSequence { actions.poll() }.filter { it.optString("action") == "pet.ugc.app.topic.feedList" }.toList()
        assertTrue(feed.any { it.optString("topicId") == "t1" && it.optInt("type") == 2 })
        // the row of the post, laid out at a phone's size
        val row = {
            val recycler = list()!!
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 4000)
            shadowOf(Looper.getMainLooper()).idle()
            recycler.findViewHolderForAdapterPosition(1)!!.itemView
        }
        assertEquals("小橘", row().findViewById<TextView>(R.id.tvUserName).text.toString())
        assertTrue(row().findViewById<TextView>(R.id.tv_like_view).text.contains("等 2 位猫友赞过"))

        row().findViewById<ImageView>(R.id.imgStar).performClick()
        // the liked row is bound again once the answer is in
        idleUntil { runCatching { row().findViewById<ImageView>(R.id.imgStar).isSelected }.getOrDefault(false) }

        val like = generateSequence { actions.poll() }.single { it.optString("action") == "pet.user.app.createFeedPrefer" }
        assertEquals("p1", like.optString("userFeedId"))
        assertEquals("u9", like.optString("feedUserId"))
        assertTrue(row().findViewById<TextView>(R.id.tv_like_view).text.contains("等 3 位猫友赞过"))
    }

    // A comment sheet that the system rebuilds after a rotation has no publish listener: it is closed, not left open doing nothing.
    @Test
    fun aCommentSheetRebuiltAfterARotationIsClosed() {
        val intent = Intent(app, PetTopicDetailActivity::class.java).putExtra(PetTopicDetailActivity.TOPIC_ID, "t1")
        val controller = Robolectric.buildActivity(PetTopicDetailActivity::class.java, intent).setup()
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        val sheets = { all(controller.get().supportFragmentManager.fragments).filterIsInstance<PetCircleInputFragment>().filter { it.dialog?.isShowing == true } }
        val list = { controller.get().supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            .firstOrNull { it.isShown } }
        idleUntil { (list()?.adapter?.itemCount ?: 0) > 1 }
        val recycler = list()!!
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.imgCommand).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sheets().size)

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, sheets().size)
    }
}
