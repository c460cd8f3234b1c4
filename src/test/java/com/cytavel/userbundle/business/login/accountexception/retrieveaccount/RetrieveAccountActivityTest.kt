package com.cytavel.userbundle.business.login.accountexception.retrieveaccount

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cytavel.userbundle.business.login.accountexception.retrieveaccount.model.AccountDesensitizationInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// After the identity check the user picks which of the found accounts to recover; the
// chosen one goes back to the caller, and an empty result shows the empty state.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrieveAccountActivityTest {

    private fun open(list: ArrayList<AccountDesensitizationInfo>?): RetrieveAccountActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RetrieveAccountActivity::class.java)
            .putParcelableArrayListExtra(RetrieveAccountActivity.EXTRA_ACCOUNT_LIST, list)
        val activity = Robolectric.buildActivity(RetrieveAccountActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun tappingAnAccountReturnsIt() {
        val accounts = arrayListOf(
            AccountDesensitizationInfo(encryptUid = "u1", nickName = "甲", mobilePhone = "138****0001"),
            AccountDesensitizationInfo(encryptUid = "u2", nickName = "乙", mobilePhone = "139****0002")
        )
        val activity = open(accounts)
        val list = activity.findViewById<RecyclerView>(R.id.account_recyclerview)!!
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        assertEquals(2, adapter.data.size)

        // the row tap as the list hands it on
        adapter.onItemClickListener!!.onItemClick(adapter, list, 1)

        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        val chosen = shadow.resultIntent
            .getParcelableExtra<AccountDesensitizationInfo>(RetrieveAccountActivity.EXTRA_SELECTED_ACCOUNT)
        assertEquals("u2", chosen?.encryptUid)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun noAccountsHidesTheTitle() {
        val activity = open(arrayListOf())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_top_title)!!.visibility)
    }
}
