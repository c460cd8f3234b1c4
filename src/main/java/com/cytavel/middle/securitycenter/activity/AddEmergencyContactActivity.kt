/*
 * Screen for adding one emergency contact, typed in or taken from a picked phone contact, to the
 * list handed over by the caller. onCreate reads that list from the intent extra. A picked contact
 * arrives through onActivityResult, is cleaned up and written into the two fields by fillContact.
 * The confirm button is enabled only while the name is non-blank and the phone has at least 11
 * characters. Tapping it runs saveContact, which validates the input, encrypts the whole updated
 * list and hands it to the view model. When updateSuccess reports true, the screen returns
 * RESULT_OK and closes.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.entity.EmergencyContact
import com.cytavel.middle.securitycenter.util.AesUtils
import com.cytavel.middle.securitycenter.util.getContactNameAndPhone
import com.cytavel.middle.securitycenter.util.isValidPhone
import com.cytavel.middle.securitycenter.util.removeSpaces
import com.cytavel.middle.securitycenter.vm.EmergencyContactVm
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.support.kotlin.extensions.throttleClick

import kotlinx.android.synthetic.main.activity_sc_add_emergency_contact.*
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

/**
 * explanation：添加联系人
 */
class AddEmergencyContactActivity : BaseBackActivity() {

    companion object {
        private const val REQUEST_PICK_CONTACT = 1
        private const val EMERGENCY_CONTACTS = "emergency_contacts"

        /**
         * The caller gets its own requestCode back in onActivityResult; the list travels under
         * EMERGENCY_CONTACTS, the key onCreate reads.
         */
        fun startActivityForResult(
            context: Activity, requestCode: Int,
            contacts: ArrayList<EmergencyContact>
        ) {
            context.startActivityForResult<AddEmergencyContactActivity>(
                requestCode, EMERGENCY_CONTACTS to contacts
            )
        }
    }

    /**
     * Lazy, so the view model is first obtained when onCreate registers the observer, after
     * super.onCreate.
     */
    private val emergencyContactVm: EmergencyContactVm by lazy {
        ViewModelProviders
            .of(this@AddEmergencyContactActivity)[EmergencyContactVm::class.java]
    }

    /**
     * Used only for the duplicate check; saveContact appends to a copy, so this list is never
     * changed.
     */
    private var emergencyContacts: ArrayList<EmergencyContact> = arrayListOf()

    override fun getContentView() = R.layout.activity_sc_add_emergency_contact

    override fun isTintStatusBar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped whatever the request code.
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_PICK_CONTACT && data != null) {
            val contact = getContactNameAndPhone(this@AddEmergencyContactActivity, data.data)
            if (contact == null) {
                toast(getString(R.string.sc_add_emergency_contact_null))
            } else {
                // Index 1 is read as the phone and index 0 as the name; a null phone becomes "".
                // Example: "+86 1234 5678 901" loses its spaces to length 14, and substring(3, 14)
                // keeps "12345678901".
                val phone = contact[1]?.removeSpaces() ?: ""
                val length = phone.length
                // keep only the last 11 digits of longer numbers
                val trimPhone = if (length > 11) {
                    phone.substring(length - 11, length)
                } else phone

                val trimName = contact[0]?.trim() ?: ""

                // setText fires the TextWatchers below, so the confirm button state follows the
                // filled values.
                fillContact(trimName, trimPhone)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emergencyContacts = intent.getParcelableArrayListExtra<EmergencyContact>(EMERGENCY_CONTACTS) ?: arrayListOf()

        // A false result leaves the screen open and shows nothing here.
        emergencyContactVm.updateSuccess.observe(this@AddEmergencyContactActivity, Observer {
            onSaveResult(this@AddEmergencyContactActivity, it)
        })

        // Both watchers use the same test, so an edit to either field re-checks both. The
        // 11-character minimum only gates the button; the phone format is checked in saveContact.
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvConfirm.isEnabled =
                    etName.text.toString().trim().isNotEmpty() && etPhone.text.toString()
                        .trim().length >= 11
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tvConfirm.isEnabled =
                    etName.text.toString().trim().isNotEmpty() && etPhone.text.toString()
                        .trim().length >= 11
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        tvConfirm.setOnClickListener {
            throttleClick {
                submit(this@AddEmergencyContactActivity)
            }
        }

    }

    private fun fillContact(name: String, phone: String) {
        etName.setText(name)
        etPhone.setText(phone)
        etPhone.requestFocus()
        // Puts the cursor after the last character of the phone.
        etPhone.setSelection(etPhone.text.length)
    }

    /**
     * Checks run in order: phone format, then the user's own account key, then duplicates. The
     * first failure shows a toast and stops. The duplicate test compares exact trimmed strings, so
     * "1234 5" and "12345" count as different.
     */
    private fun saveContact() {
        val name = etName.text.toString().trim()
        val phone = etPhone.text.toString().trim()

        if (!isValidPhone(phone)) {
            toast(getString(R.string.sc_add_emergency_contact_phone_illegal))
            return
        }

        val account = DBAccessor.getInstance().userAccessor.key
        if (phone == account) {
            toast(getString(R.string.sc_add_emergency_contact_cannot_add_self))
            return
        }

        if (emergencyContacts.any { phone == it.phone }) {
            toast(getString(R.string.sc_add_emergency_contact_phone_existed))
            return
        }

        // The new entry goes on a copy, so emergencyContacts keeps the caller's list if the update
        // later fails.
        val updatedContacts = ArrayList(emergencyContacts).apply { add(EmergencyContact(name, phone)) }

        // The full list, not just the new contact, is serialized to a JSON array string and
        // encrypted. A null from encrypt is sent as "".
        val updateOne = AesUtils.encrypt(JSONArray(JsonUtils.objectToJson(updatedContacts)).toString())
        emergencyContactVm.updateEmergencyContacts(updateOne ?: "")
    }

    private fun submit(activity: AddEmergencyContactActivity) {
        activity.saveContact()
    }

    private fun onSaveResult(activity: AddEmergencyContactActivity, success: Boolean) {
        if (success) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

}
