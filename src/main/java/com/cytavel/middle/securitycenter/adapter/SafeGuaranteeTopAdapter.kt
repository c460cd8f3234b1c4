/*
 * Binds safety-guarantee cards for one order, picking each card's controls by its itemId: a
 * recording switch with a timer, or a labelled button. For the recording card it reads the shared
 * SCAudioManager state and resumes the timer only when a recording of this same order is running.
 * Switch toggles and missing recording permission reach the host through two callbacks registered
 * with the setters, and the switch listener is attached only at the end of each bind, after the
 * checked state is restored.
 */
package com.cytavel.middle.securitycenter.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.middle.securitycenter.audiorecord.SCAudioManager
import com.cytavel.middle.securitycenter.net.result.GuaranteeEntry
import com.cytavel.middle.securitycenter.util.ChronometerFormatFix
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.support.kotlin.extensions.gone
import com.cytavel.support.kotlin.extensions.visible
import com.yanzhenjie.permission.AndPermission

/**
 * 保驾护航顶部卡片列表
 */
class SafeGuaranteeTopAdapter(resId: Int, private val orderGuid: String) :
    BaseQuickAdapter<Any, BaseViewHolder>(resId) {

    /**
     * Matched against entry.status as strings; the two card kinds test different values, so other
     * statuses behave differently per kind.
     */
    companion object {
        const val STATUS_ON = "1"
        const val STATUS_OFF = "0"
    }

    /**
     * 开关变化事件
     */
    private var onCheckedChange: ((GuaranteeEntry, Boolean, SwitchButton) -> Unit)? = null

    /**
     * 权限不足
     */
    private var onPermissionDenied: (() -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        convertEntry(helper, item as GuaranteeEntry?)
    }

    /**
     * 判断是否有录音权限
     */
    private fun hasAudioPermission(): Boolean {
        // Checked afresh on each bind, so a permission granted later takes effect on the next
        // rebind.
        return AndPermission.hasPermissions(mContext, android.Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The order this adapter was built for, the one compared with the recorder's current order.
     */
    fun getOrderGuid(): String {
        return orderGuid
    }


    /**
     * 绘制保驾护航卡片数据
     */
    protected fun convertEntry(helper: BaseViewHolder?, entry: GuaranteeEntry?) {
        helper ?: return
        // A null entry hides the whole row rather than showing stale card content.
        entry ?: run {
            helper.itemView.gone()
            return
        }
        // Rows are recycled, so a row hidden for a null entry must be shown again here.
        helper.itemView.visible()
        // 获取对应view
        val ivIcon: ImageView = helper.getView(R.id.iv_icon)
        val tvTip: TextView = helper.getView(R.id.tv_tip)
        val btTv: TextView = helper.getView(R.id.btn_tv)
        val btLayout: LinearLayout = helper.getView(R.id.bt_layout)
        val switchButton: SwitchButton = helper.getView(R.id.record_detail_switch)
        val tvRecordingTime: Chronometer = helper.getView(R.id.view_chronometer)
        val recordingLayout: LinearLayout = helper.getView(R.id.layout_audio_recording)
        // 加载图片
        val iconUrl = entry.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            ivIcon.visible()
            ivIcon.loadImageUrl(iconUrl)
        } else ivIcon.gone()
        // 加载文字
        tvTip.text = entry.itemName
        // Unknown itemIds change no visibility, leaving whatever the recycled row last showed.
        when (entry.itemId) {
            "SOUND_RECORD" -> {
                recordingLayout.visibility = View.VISIBLE
                btLayout.visibility = View.GONE
                switchButton.visibility = View.VISIBLE
                // Default text, overwritten once a running chronometer updates its display.
                tvRecordingTime.text = mContext.getString(R.string.sc_safe_guarantee_start_time)

                //录音状态的恢复
                val recordingTimeStr = SCAudioManager.getRecordStartTime()
                // All four must hold; otherwise a card for another order would show that order's
                // recording as on.
                if (SCAudioManager.isRecording() &&
                    !TextUtils.isEmpty(orderGuid) &&
                    orderGuid == SCAudioManager.getCurrentOrderGuid() &&
                    recordingTimeStr != null
                ) {
                    switchButton.setCheckedImmediatelyNoEvent(true)
                    tvRecordingTime.onChronometerTickListener = ChronometerFormatFix()
                    // The chronometer measures from base, so the shown duration spans the whole
                    // recording, not just this bind.
                    tvRecordingTime.base = recordingTimeStr
                    tvRecordingTime.start()

                } else {
                    // Stops a chronometer that may still tick from a previous binding of this
                    // recycled row.
                    tvRecordingTime.stop()
                    // Example: status "1" without permission falls to the else branch, fires
                    // onPermissionDenied and shows the switch off.
                    if (entry.status == STATUS_ON && hasAudioPermission()) {
                        switchButton.setCheckedImmediatelyNoEvent(true)
                    } else {
                        if (!hasAudioPermission()) {
                            // Fires on every bind of this card while permission is missing, not
                            // only once.
                            onPermissionDenied?.invoke()
                        }
                        switchButton.setCheckedImmediatelyNoEvent(false)

                    }

                }
            }
            "CONTACT", "INSURE" -> {
                btLayout.visibility = View.VISIBLE
                switchButton.visibility = View.GONE
                recordingLayout.visibility = View.GONE
                btTv.text = entry.buttonLabel
                // Only status "0" gets the first colour; "1" or any other value gets the second.
                val colorRes = if (entry.status == STATUS_OFF) {
                    R.color.sc_common_color_242729
                } else {
                    R.color.sc_common_color_ff879099
                }
                helper.setTextColor(R.id.btn_tv, ContextCompat.getColor(mContext, colorRes))
            }
            else -> {
            }
        }

        // 添加开关监听
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange?.invoke(entry,isChecked,switchButton)
        }
    }

    /**
     * 权限不足事件
     */
    fun setOnPermissionDenied(callback: () -> Unit) {
        // Keeps one callback; a later call replaces it.
        this.onPermissionDenied = callback
    }

    fun setOnCheckedChange(action: (GuaranteeEntry, Boolean,SwitchButton) -> Unit) {
        // The handler receives the entry, the new checked state and the switch; only one handler
        // is kept.
        this.onCheckedChange = action
    }


}
