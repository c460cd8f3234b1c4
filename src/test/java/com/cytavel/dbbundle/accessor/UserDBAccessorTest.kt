package com.cytavel.dbbundle.accessor

import android.app.Application
import com.cytavel.dbbundle.DBHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The signed-in user's login record and account names live in the main database
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserDBAccessorTest {

    private val users = DBAccessor.getInstance().userAccessor

    private fun login(guid: String, token: String, withUserNewId: Boolean = true, withTicket: Boolean = true) =
        JSONObject().apply {
            put("guid", guid)
            put("token", token)
            put("key", "k-$guid")
            if (withTicket) put("ticket", "t-$guid")
            if (withUserNewId) put("userNewId", "n-$guid")
        }.toString()

    @Before
    fun openDatabase() {
        DBHelper.init(RuntimeEnvironment.getApplication())
        users.clearUser()
        users.resetUser()
    }

    @Test
    fun savedLoginIsReadBackThroughEachGetterAndClearedOnSignOut() {
        users.setUserId(login("g1", "tok1"))

        val stored = JSONObject(users.userId)
        assertEquals("g1", stored.getString("guid"))
        assertEquals("k-g1", stored.getString("key"))
        assertEquals("tok1", stored.getString("token"))
        assertEquals("t-g1", stored.getString("ticket"))
        assertEquals("n-g1", stored.getString("userNewId"))
        assertEquals("tok1", users.userName)
        assertEquals("g1", users.userToken)
        assertEquals("k-g1", users.userPhone)
        assertEquals("t-g1", users.userAvatar)
        assertEquals("n-g1", users.userNick)

        users.clearUser()
        assertNull(users.userId)
        assertNull(users.userName)
        assertNull(users.userToken)
    }

    @Test
    fun userNewIdIsOptionalButAMissingTicketAbortsTheSave() {
        users.setUserId(login("g2", "tok2", withUserNewId = false))
        assertEquals("", users.userNick)
        assertEquals("tok2", users.userName)

        users.clearUser()
        users.setUserId(login("g3", "tok3", withTicket = false))
        assertNull(users.userId)
        assertNull(users.userName)
    }

    /** A getter that reads the row while another thread signs out (the kicked notice's logout) keeps none of it. */
    @Test
    fun aSignOutOnAnotherThreadLeavesNoCachedUser() {
        repeat(200) { round ->
            users.setUserId(login("g$round", "tok$round"))
            val signOut = Thread { users.clearUser() }.apply { start() }
            while (signOut.isAlive) users.userName
            assertNull("round $round", users.userName)
        }
    }

    @Test
    fun newestSavedAccountIsTheOneReturned() {
        users.setUserName("13800000001")
        Thread.sleep(5)
        users.setUserName("13800000002")
        assertEquals("13800000002", users.userCity)

        users.resetUser()
        assertNull(users.userCity)
    }
}
