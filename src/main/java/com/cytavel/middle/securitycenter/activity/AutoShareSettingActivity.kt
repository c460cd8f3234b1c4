/*
 * Lets the user turn automatic sharing on or off for two time windows, called cross and inner, and
 * pick a start and end time for each. init reads the journey type from the intent, asks
 * AutoShareVm for the stored settings, wires the switches and rows, and observes three LiveData
 * streams. Every switch or picker change goes through saveSettings to AutoShareVm.updateAutoShare.
 * A successful save sets RESULT_OK and fetches again, and the fetched result redraws both sections
 * in applyShareInfo. While no emergency contact has been loaded, the switches cannot be turned on.
 */
package com.cytavel.middle.securitycenter.activity

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity
import com.cytavel.middle.securitycenter.dialog.AddContactsTipsDialog
import com.cytavel.middle.securitycenter.dialog.AutoShareTimePickDialog
import com.cytavel.middle.securitycenter.net.result.AutoShareInfoResult
import com.cytavel.middle.securitycenter.vm.AutoShareVm
import com.cytavel.middle.securitycenter.vm.EmergencyContactVm
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import kotlinx.android.synthetic.main.activity_sc_auto_share_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class AutoShareSettingActivity : BaseBackActivity() {

    companion object {
        /**
         * Intent extra key for the journey type; init reads it back with 4 as the fallback.
         */
        const val journeyTypeKey = "journey_type"

        fun startForResult(
            activity: Activity,
            requestCode: Int = 0,
            journeyType: Int
        ) {
            activity.startActivityForResult<AutoShareSettingActivity>(
                requestCode,
                journeyTypeKey to journeyType
            )
        }

        fun start(
            context: Context,
            journeyType: Int
        ) {
            context.startActivity<AutoShareSettingActivity>(journeyTypeKey to journeyType)
        }
    }

    /**
     * Resolved lazily, so ViewModelProviders.of(this) runs on first use through the getters below
     * rather than during construction.
     */
    private val emergencyContactVmLazy = lazy {
        ViewModelProviders.of(this).get(EmergencyContactVm::class.java)
    }

    private val autoShareVmLazy = lazy {
        ViewModelProviders.of(this).get(AutoShareVm::class.java)
    }

    /**
     * Same value as the fallback in init, so a missing extra and an unset field agree.
     */
    private var journeyType: Int = 4

    /**
     * Placeholder times held until autoShareInfo delivers the stored values; switch handlers and
     * pickers read whichever object is current.
     */
    private var shareInfo = AutoShareInfoResult(
        crossStartTime = "00:00",
        crossEndTime = "24:00",
        innerStartTime = "21:00",
        innerEndTime = "06:00"
    )

    override fun isTintStatusBar() = true

    override fun getContentView() = R.layout.activity_sc_auto_share_setting

    override fun init() {
        super.init()
        journeyType = intent.getIntExtra(journeyTypeKey, 4)
        autoShareVm.fetchAutoShareInfo(journeyType)
        bindListeners()
        observeViewModels()
    }

    /**
     * Gates turning either switch on. It is set only by onContactsLoaded and never reset, so a
     * later empty list leaves it true.
     */
    private var hasContacts = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so contacts added while this screen was in the background are
        // picked up.
        emergencyContactVm.loadEmergencyContacts()
    }

    private val emergencyContactVm get() = emergencyContactVmLazy.value
    private val autoShareVm get() = autoShareVmLazy.value

    private fun observeViewModels() {
        emergencyContactVm.contacts.observe(this, Observer {
            onContactsLoaded(it)
        })
        autoShareVm.updateSuccess.observe(this, Observer {
            onSaveResult(it)
        })
        autoShareVm.autoShareInfo.observe(this, Observer {
            applyShareInfo(it)
        })
    }

    private fun onContactsLoaded(list: ArrayList<*>) {
        if (list.isNotEmpty()) {
            this.hasContacts = true
        }
    }

    /**
     * RESULT_OK tells a caller of startForResult that the settings changed. The fetch refreshes
     * labels and switches from stored values. On false, nothing is reverted and the switch stays
     * where the user put it.
     */
    private fun onSaveResult(success: Boolean) {
        if (success) {
            setResult(Activity.RESULT_OK)
            autoShareVm.fetchAutoShareInfo(journeyType)
        }
    }

    private fun bindListeners() {
        switchCross.setOnCheckedChangeListener { _, isChecked -> onCrossSwitchChanged(isChecked) }
        switchInner.setOnCheckedChangeListener { _, isChecked -> onInnerSwitchChanged(isChecked) }
        rlCross.setOnClickListener { showCrossTimePicker() }
        rlInner.setOnClickListener { showInnerTimePicker() }
    }

    /**
     * Status 1 means on; any other value shows the switch off and hides the time row.
     * updateCrossTime and updateInnerTime write the times back into shareInfo, which is now this
     * same object.
     */
    private fun applyShareInfo(info: AutoShareInfoResult) {
        this.shareInfo = info

        if (info.crossStatus == 1) {
            switchCross.setCheckedImmediatelyNoEvent(true)
            rlCross.show()
            tvCrossTips.hide()
            updateCrossTime(info.crossStartTime, info.crossEndTime)
        } else {
            switchCross.setCheckedImmediatelyNoEvent(false)
            rlCross.hide()
            tvCrossTips.show()
        }

        if (info.innerStatus == 1) {
            switchInner.setCheckedImmediatelyNoEvent(true)
            rlInner.show()
            updateInnerTime(info.innerStartTime, info.innerEndTime)
        } else {
            switchInner.setCheckedImmediatelyNoEvent(false)
            rlInner.hide()
        }
    }

    private fun onInnerSwitchChanged(isChecked: Boolean) {
        if (isChecked) {
            // With no contact loaded, the switch is put back off and a tips dialog is shown; no
            // save is sent.
            if (!hasContacts) {
                switchInner.setCheckedImmediatelyNoEvent(false)
                AddContactsTipsDialog.newInstance().show(supportFragmentManager)
                return
            }

            rlInner.show()
            // 默认时间的话在未设置的情况下
            val startTime =
                if (shareInfo.innerStartTime.isNotEmpty() && shareInfo.innerEndTime.isNotEmpty()) shareInfo.innerStartTime else "21:00"
            val endTime =
                if (shareInfo.innerStartTime.isNotEmpty() && shareInfo.innerEndTime.isNotEmpty()) shareInfo.innerEndTime else "06:00"
            // Times are taken from shareInfo only as a pair. For example, a stored start of
            // "22:00" with an empty end yields 21:00 to 06:00, never a mix of stored and default.
            saveSettings(true, 1, startTime, endTime)
        } else {
            rlInner.hide()
            // Turning off still sends the current times, with status 0.
            saveSettings(true, 0, shareInfo.innerStartTime, shareInfo.innerEndTime)
        }
    }


    /**
     * innerShare true targets the inner window and false the cross window. Status 1 is on and 0 is
     * off.
     */
    private fun saveSettings(
        innerShare: Boolean,
        status: Int,
        startTime: String,
        endTime: String
    ) {
        autoShareVm.updateAutoShare(innerShare, status, startTime, endTime)
    }

    /**
     * Storing the times here makes the cross picker open on them next time. For example, 21:00 to
     * 06:00 gives 21 >= 6, so the tomorrow string is used.
     */
    private fun updateCrossTime(startTime: String, endTime: String) {
        shareInfo.crossStartTime = startTime
        shareInfo.crossEndTime = endTime

        tvCrossTime.text = if (isOvernight(startTime, endTime)) {
            getString(R.string.sc_order_share_time_tomorrow, startTime, endTime)
        } else {
            getString(R.string.sc_order_share_time, startTime, endTime)
        }
    }

    private fun updateInnerTime(startTime: String, endTime: String) {
        shareInfo.innerStartTime = startTime
        shareInfo.innerEndTime = endTime

        tvInnerTime.text = if (isOvernight(startTime, endTime)) {
            getString(R.string.sc_order_share_time_tomorrow, startTime, endTime)
        } else {
            getString(R.string.sc_order_share_time, startTime, endTime)
        }
    }

    /**
     * A picked range is saved with status 1. The label changes only after the save succeeds and
     * the refetch returns.
     */
    private fun showCrossTimePicker() {
        AutoShareTimePickDialog.newInstance(shareInfo.crossStartTime, shareInfo.crossEndTime)
            .apply {
                onTimeSelected = { startTime, endTime ->
                    saveSettings(
                        false,
                        1,
                        startTime,
                        endTime
                    )
                }
            }
            .show(supportFragmentManager)
    }

    private fun showInnerTimePicker() {
        AutoShareTimePickDialog.newInstance(shareInfo.innerStartTime, shareInfo.innerEndTime)
            .apply {
                onTimeSelected = { startTime, endTime ->
                    saveSettings(
                        true,
                        1,
                        startTime,
                        endTime
                    )
                }
            }
            .show(supportFragmentManager)

    }

    // The period runs into the next day when its start hour is not before its end hour
    private fun isOvernight(startTime: String, endTime: String): Boolean {
        // Only the hour part is compared and minutes are ignored. So "00:00" to "24:00" gives 0 >=
        // 24, which is same-day, while "08:30" to "08:45" gives 8 >= 8, which counts as overnight.
        val start = startTime.split(":")[0].toInt()
        val end = endTime.split(":")[0].toInt()

        return start >= end
    }

    private fun onCrossSwitchChanged(isChecked: Boolean) {
        if (isChecked) {
            if (!hasContacts) {
                switchCross.setCheckedImmediatelyNoEvent(false)
                AddContactsTipsDialog.newInstance().show(supportFragmentManager)

                return
            }

            // Unlike the inner switch, cross also swaps the tips text for the time row. Its
            // defaults, 00:00 to 24:00, cover the whole day.
            rlCross.show()
            tvCrossTips.hide()
            val startTime =
                if (shareInfo.crossStartTime.isNotEmpty() && shareInfo.crossEndTime.isNotEmpty()) shareInfo.crossStartTime else "00:00"
            val endTime =
                if (shareInfo.crossStartTime.isNotEmpty() && shareInfo.crossEndTime.isNotEmpty()) shareInfo.crossEndTime else "24:00"
            saveSettings(false, 1, startTime, endTime)
        } else {
            rlCross.hide()
            tvCrossTips.show()
            // Off keeps the current cross times and sends status 0, so switching back on reuses
            // them.
            saveSettings(false, 0, shareInfo.crossStartTime, shareInfo.crossEndTime)
        }
    }
}
