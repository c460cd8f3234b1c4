package com.cytavel.userbundle.screenshot.callback

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.cytavel.android.component.envrionment.storage.datasource.db.HLEnvironmentDBHelper
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.DBHelper
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.Config as FetchConfig
import com.cytavel.networking.http.core.Fetch
import com.cytavel.userbundle.business.traveldata.TravelDataActivity
import com.cytavel.userbundle.business.traveldata.TravelShareActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A screenshot taken while the travel data screen is open goes to that screen's image share.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenShotCallbacksTest {

    /** The media store as the screenshot watcher reads it: the newest image first. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED)).apply {
                addRow(arrayOf<Any>(SHOT, System.currentTimeMillis() / 1000))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigCenterManager.init(app)
        Fetch.init(app, FetchConfig()) // the networking the app sets up at its start
        DBHelper.init(app)
        HLEnvironmentDBHelper.init(app)
        // only a logged-in user is listened for
        DBAccessor.getInstance().userAccessor.setLoginInfo(
            JSONObject().put("guid", "g").put("token", "t").put("key", "k").put("ticket", "tk").toString()
        )
    }

    @After
    fun tearDown() {
        DBAccessor.getInstance().userAccessor.clearLoginInfo()
        ConfigCenterManager.resetInstance()
    }

    @Test
    fun aScreenshotOnTheTravelDataScreenOpensItsImageShare() {
        Robolectric.buildContentProvider(Images::class.java).create(MediaStore.AUTHORITY)
        app.registerActivityLifecycleCallbacks(ScreenShotCallbacks())
        val activity = Robolectric.buildActivity(TravelDataActivity::class.java).setup().get()

        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        shadowOf(Looper.getMainLooper()).idle()

        val share = shadowOf(activity).nextStartedActivity
        assertEquals(TravelShareActivity::class.java.name, share.component!!.className)
        assertEquals(SHOT, share.getStringExtra("imgPath"))
        assertEquals(TravelShareActivity.imageShareType(), share.getIntExtra("shareType", -1))
    }

    companion object {
        const val SHOT = "/sdcard/Pictures/Screenshots/Screenshot_20260101.png"
    }
}
