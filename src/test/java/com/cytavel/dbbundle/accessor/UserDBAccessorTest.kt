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
        users.clearLoginInfo()
        users.clearAccounts()
    }

    @Test
    fun savedLoginIsReadBackThroughEachGetterAndClearedOnSignOut() {
        users.setLoginInfo(login("g1", "tok1"))

        val stored = JSONObject(users.loginInfo)
        assertEquals("g1", stored.getString("guid"))
        assertEquals("k-g1", stored.getString("key"))
        assertEquals("tok1", stored.getString("token"))
        assertEquals("t-g1", stored.getString("ticket"))
        assertEquals("n-g1", stored.getString("userNewId"))
        assertEquals("tok1", users.token)
        assertEquals("g1", users.guid)
        assertEquals("k-g1", users.key)
        assertEquals("t-g1", users.ticket)
        assertEquals("n-g1", users.userNewId)

        users.clearLoginInfo()
        assertNull(users.loginInfo)
        assertNull(users.token)
        assertNull(users.guid)
    }

    @Test
    fun userNewIdIsOptionalButAMissingTicketAbortsTheSave() {
        users.setLoginInfo(login("g2", "tok2", withUserNewId = false))
        assertEquals("", users.userNewId)
        assertEquals("tok2", users.token)

        users.clearLoginInfo()
        users.setLoginInfo(login("g3", "tok3", withTicket = false))
        assertNull(users.loginInfo)
        assertNull(users.token)
    }

    /** A getter that reads the row while another thread signs out (the kicked notice's logout) keeps none of it. */
    @Test
    fun aSignOutOnAnotherThreadLeavesNoCachedUser() {
        repeat(200) { round ->
            users.setLoginInfo(login("g$round", "tok$round"))
            val signOut = Thread { users.clearLoginInfo() }.apply { start() }
            while (signOut.isAlive) users.token
            assertNull("round $round", users.token)
        }
    }

    @Test
    fun newestSavedAccountIsTheOneReturned() {
        users.setAccount("13800000001")
        Thread.sleep(5)
        users.setAccount("13800000002")
        assertEquals("13800000002", users.account)

        users.clearAccounts()
        assertNull(users.account)
    }
}
