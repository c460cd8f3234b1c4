/*
 * Shows the emergency contacts held by EmergencyContactVm and lets the user add or delete them.
 * The view model's LiveData drives the screen: contacts fills the adapter and shows or hides the
 * add footer, state goes to ApiState, and updateSuccess triggers a redraw. onCreate registers
 * these observers, then initView wires the list and starts the first load. Adding goes through
 * AddEmergencyContactActivity for a result, and deleting re-uploads the whole remaining list.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.middle.securitycenter.adapter.EmergencyContactAdapter
import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.cytavel.middle.securitycenter.net.state.ApiState
import com.cytavel.middle.securitycenter.util.AesUtils
import com.cytavel.middle.securitycenter.vm.EmergencyContactVm
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.support.kotlin.extensions.throttle
import kotlinx.android.synthetic.main.activity_sc_emergency_contact.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

class EmergencyContactActivity : BaseBackActivity() {

    /**
     * Lets onActivityResult tell results of the add-contact screen apart from other requests.
     */
    private val ADD_CONTACT_REQUEST_CODE = 0x01

    /**
     * ViewModelProviders scopes the view model to this activity, so it and its LiveData survive
     * configuration changes.
     */
    private val emergencyVm: EmergencyContactVm by lazy {
        ViewModelProviders.of(this).get(EmergencyContactVm::class.java)
    }

    private val adapter: EmergencyContactAdapter by lazy {
        // Starts with null data; rows arrive later through setNewData in onContactsLoaded.
        EmergencyContactAdapter(R.layout.item_sc_emergency_contact, null)
    }

    /**
     * Inflated once, so setFooterView and removeFooterView always add and remove the same view
     * instance.
     */
    private val footerView: View by lazy {
        View.inflate(this, R.layout.footer_sc_emergency_contact, null)
    }

    override fun getContentView() = R.layout.activity_sc_emergency_contact

    override fun isTintStatusBar() = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Any OK result is passed on, so whichever screen started this one also gets RESULT_OK;
        // only the add request causes a reload.
        setResult(Activity.RESULT_OK)

        if (requestCode == ADD_CONTACT_REQUEST_CODE) {
            emergencyVm.loadEmergencyContacts()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        initView()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Deletion runs inside throttle with a 1000 ms window.
        throttle(1000L) {
            deleteContact(position)
        }
    }

    private fun onApiState(state: ApiState.State) {
        ApiState.handleState(this, state, null)
    }

    private fun onRefreshChanged(successFul: Boolean) {
        // A false update result leaves the list as it is.
        if (successFul) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun onContactsLoaded(contacts: ArrayList<EmergencyContact>) {
        // The unchecked cast is needed because setNewData is called with a MutableList<Any>.
        @Suppress("UNCHECKED_CAST")
        adapter.setNewData(contacts as MutableList<Any>)
        // The add footer stays only while there are fewer than five contacts: with 4 it is shown,
        // with 5 it is removed.
        setFooterVisible(contacts.size < 5)
    }

    private fun onAddClick(view: View) {
        openAddContact()
    }

    private fun setFooterVisible(show: Boolean) {
        if (show) {
            adapter.setFooterView(footerView)
        } else {
            adapter.removeFooterView(footerView)
        }
    }

    private fun deleteContact(position: Int) {
        showLoading()
        // Removing from the LiveData's list in place does not call setValue, so the contacts
        // observer does not fire; the list is redrawn only when updateSuccess reports true.
        emergencyVm.contacts.value?.removeAt(position)
        var json = JSONArray(JsonUtils.objectToJson(emergencyVm.contacts.value))
        // The whole remaining list is serialized to JSON and encrypted with AesUtils.encrypt
        // before posting; it replaces the stored set rather than deleting one entry.
        var postJson = AesUtils.encrypt(json.toString()) ?: ""
        // A null from encrypt is posted as an empty string.
        emergencyVm.updateEmergencyContacts(postJson)
        hideLoading()
    }

    private fun openAddContact() {
        // Passes the current list, or an empty one before the first load, so the add screen
        // receives the existing contacts.
        AddEmergencyContactActivity.startActivityForResult(this, ADD_CONTACT_REQUEST_CODE,
            emergencyVm.contacts.value ?: ArrayList())
    }

    private fun observeViewModel() {
        emergencyVm.contacts.observe(this, Observer {
            onContactsLoaded(it)
        })

        emergencyVm.state.observe(this, Observer {
            onApiState(it)
        })

        emergencyVm.updateSuccess.observe(this, Observer {
            onRefreshChanged(it)
        })
    }

    private fun initView() {
        rvContact.layoutManager = LinearLayoutManager(this)
        rvContact.adapter = adapter

        // The header is a fixed layout added once before any data arrives.
        adapter.setHeaderView(View.inflate(this, R.layout.header_sc_emergency_contact, null))

        footerView.setOnClickListener { onAddClick(it) }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        // The first load starts only after the adapter, header, footer and listeners are set up.
        emergencyVm.loadEmergencyContacts()
    }

    companion object {

        /**
         * Both helpers use Anko to start this activity; only startForResult lets the caller
         * receive the RESULT_OK set in onActivityResult.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult<EmergencyContactActivity>(requestCode)
        }

        fun start(context: Context) {
            context.startActivity<EmergencyContactActivity>()
        }
    }
}
