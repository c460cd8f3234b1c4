/*
 * Lets the user pick a daily start and end hour for automatic sharing on three wheels and reports
 * the choice through onTimeSelected. The initial times arrive as fragment arguments, are read in
 * onCreate and become the wheels' starting positions in onViewCreated. Each wheel selection
 * overwrites startTime or endTime, and the confirm button turns them into the callback's pair.
 * Choosing the extra last start entry, or an equal start and end, is reported as the full day from
 * 00:00 to 24:00.
 */
package com.cytavel.middle.securitycenter.dialog

import android.os.Bundle
import android.view.View

import com.hello.pet.R
import com.cytavel.middle.securitycenter.adapter.ArrayWheelAdapter
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.show
import kotlinx.android.synthetic.main.dialog_sc_auto_share_pick_time.*

class AutoShareTimePickDialog : SCBaseDialog() {
    companion object {

        private const val KEY_START_TIME = "start_time"
        private const val KEY_END_TIME = "end_time"

        fun newInstance(startTime: String, endTime: String): AutoShareTimePickDialog {
            return AutoShareTimePickDialog().also {
                val bundle = Bundle()
                bundle.putString(KEY_START_TIME, startTime)
                bundle.putString(KEY_END_TIME, endTime)

                it.arguments = bundle
            }
        }
    }

    // Set by the caller before the user confirms; if it is null, confirming only dismisses.
    var onTimeSelected: ((startTime: String, endTime: String) -> Unit)? = null
    private var startTime = ""
    private var endTime = ""

    override fun getLayoutId(): Int = R.layout.dialog_sc_auto_share_pick_time

    override fun isDialogCancelable(): Boolean = true

    override fun onInitViews() {
    }

    override fun getTheme(): Int {
        return R.style.sc_dialog_theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startTime = arguments?.getString(KEY_START_TIME) ?: "00:00"
        endTime = arguments?.getString(KEY_END_TIME) ?: "00:00"
    }

    override fun onResume() {
        super.onResume()

        applyDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val startItems = ArrayList<String>()
        requireActivity().resources.getStringArray(R.array.sc_auto_share_hour).forEach {
            startItems.add(it)
        }
        // The start wheel gets one extra last item meaning all day. onStartItemSelected recognises
        // it by position and bindButtons by its text.
        startItems.add("全天开启")

        val middleItems = ArrayList<String>()
        middleItems.add("到")

        val endItems = ArrayList<String>()
        requireActivity().resources.getStringArray(R.array.sc_auto_share_hour).forEach {
            endItems.add(it)
        }
        // The end wheel gets 24:00 as its last item so a range can run to midnight.
        endItems.add("24:00")

        // Preset positions come from an exact text match against the lists.
        val defaultStartIndex = startItems.indexOf(startTime)
        val defaultEndIndex = endItems.indexOf(endTime)

        startWheel.setTextSize(17f)
        middleWheel.setTextSize(17f)
        endWheel.setTextSize(17f)

        startWheel.setLineSpacingMultiplier(2.2f)
        middleWheel.setLineSpacingMultiplier(2.2f)
        endWheel.setLineSpacingMultiplier(2.2f)

        startWheel.setCyclic(false)
        middleWheel.setCyclic(false)
        endWheel.setCyclic(false)

        startWheel.adapter = ArrayWheelAdapter<String>(startItems)
        middleWheel.adapter = ArrayWheelAdapter<String>(middleItems)
        endWheel.adapter = ArrayWheelAdapter<String>(endItems)

        startWheel.currentItem = defaultStartIndex
        endWheel.currentItem = defaultEndIndex

        // Each listener passes its item list so the handler can map the selected index back to
        // text.
        startWheel.setOnItemSelectedListener {
            this.onStartItemSelected(startItems, it)
        }

        endWheel.setOnItemSelectedListener {
            this.onEndItemSelected(endItems, it)
        }

        bindButtons()
    }

    private fun onStartItemSelected(startItems: ArrayList<String>, index: Int) {
        // Picking the last start item hides the separator and end wheel, since all day needs no
        // end; any other item shows them again.
        if (middleWheel != null) {
            if (index == startItems.size - 1) {
                //开启全天
                middleWheel.hide()
                endWheel.hide()
            } else {
                middleWheel.show()
                endWheel.show()
            }
        }

        startTime = startItems[index]
    }

    private fun onEndItemSelected(endItems: ArrayList<String>, index: Int) {
        endTime = endItems[index]
    }

    private fun bindButtons() {
        tvAdd.setOnClickListener {
            // Example: start 08:00 and end 20:00 pass through unchanged, while 08:00 to 08:00, or
            // the all day item, become 00:00 to 24:00. In the all day case endTime is ignored even
            // if the end wheel holds a value.
            if (startTime != "全天开启" && startTime != endTime) {
                onTimeSelected?.invoke(startTime, endTime)
            } else {
                onTimeSelected?.invoke("00:00", "24:00")
            }
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
