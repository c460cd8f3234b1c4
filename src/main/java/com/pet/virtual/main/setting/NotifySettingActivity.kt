/*
 * Shows the current user's four notification switches and sends each change back through the
 * user-relation service. The service is looked up in the init block, so it is ready before
 * onCreate runs initData and then initListenter. initData fills the switches from the main user's
 * info through setCheckedNoEvent, not through the change listeners. Each listener then sends a
 * request with only its own field set, and setNoticeConfig shows a toast if the call fails.
 */
package com.pet.virtual.main.setting

import android.os.Bundle
import android.widget.LinearLayout
import com.hello.pet.R
import com.hello.pet.support.servicemanager.PetServiceManager
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.bundlelibrary.business.view.SwitchButton
import com.cytavel.bundlelibrary.business.view.TopBar
import com.cytavel.bundlelibrary.util.WebStarter
import com.pet.circle.main.utils.setNoDoubleClickListener
import com.pet.virtual.main.model.api.NoticeConfigRequest
import com.pet.virtual.main.service.IPetUserRelativeDataService

class NotifySettingActivity : BaseActivity() {
    /**
     * Assigned in the init block during construction. The cast fails if the lookup returns null or
     * an object of another type.
     */
    private var userRelativeDataService: IPetUserRelativeDataService
    override fun getContentView(): Int {
        return R.layout.activity_notify_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initListenter()
    }

    init {
        userRelativeDataService = PetServiceManager.getService(
            "USERRELATION_DATESERVICE"
        ) as IPetUserRelativeDataService
    }

    private fun initData() {
        val id = userRelativeDataService.getMainUserID()
        // The switch states arrive asynchronously in this callback, and type is ignored. If info
        // is null, all four switches show on, because null != 0 holds for each field.
        userRelativeDataService.getUserInfo(id) { type, info ->
            // A switch is off only when the config explicitly holds 0
            findViewById<SwitchButton>(R.id.sb_follow).setCheckedNoEvent(info?.noticeConfig?.addFans != 0)
            findViewById<SwitchButton>(R.id.sb_comment).setCheckedNoEvent(info?.noticeConfig?.addComment != 0)
            findViewById<SwitchButton>(R.id.sb_get_like).setCheckedNoEvent(info?.noticeConfig?.addPrefer != 0)
            findViewById<SwitchButton>(R.id.sb_follow_new_circle).setCheckedNoEvent(info?.noticeConfig?.addUserFeed != 0)
        }
    }

    private fun initListenter() {
        findViewById<TopBar?>(R.id.topBar)?.setOnLeftClickListener { finish() }
        // Opens the same web notify-setting page that SettingActivity's cat-notify row opens.
        findViewById<LinearLayout?>(R.id.ll_setting_cat_notify)?.setNoDoubleClickListener {
            WebStarter.from(this).setUrl("petapp://app.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=pages/user/notify-setting/notify-setting").start()
        }
        findViewById<SwitchButton?>(R.id.sb_follow)?.setOnCheckedChangeListener { _, isChecked ->
            val request = NoticeConfigRequest()
            request.addFans = if (isChecked) 1 else 0
            setNoticeConfig(request)
        }
        findViewById<SwitchButton?>(R.id.sb_comment)?.setOnCheckedChangeListener { _, isChecked ->
            val request = NoticeConfigRequest()
            request.addComment = if (isChecked) 1 else 0
            setNoticeConfig(request)
        }
        findViewById<SwitchButton?>(R.id.sb_get_like)?.setOnCheckedChangeListener { _, isChecked ->
            val request = NoticeConfigRequest()
            request.addPrefer = if (isChecked) 1 else 0
            setNoticeConfig(request)
        }
        findViewById<SwitchButton?>(R.id.sb_follow_new_circle)?.setOnCheckedChangeListener { _, isChecked ->
            val request = NoticeConfigRequest()
            request.addUserFeed = if (isChecked) 1 else 0
            setNoticeConfig(request)
        }
    }

    /**
     * Only failure gets a response here. The switch keeps the state the user chose whether or not
     * the server accepted it.
     */
    private fun setNoticeConfig(request: NoticeConfigRequest) {
        userRelativeDataService.setNoticeConfig(request) {
            if (!it.isSuccess) {
                toast("网络开小差，请稍后再试~")
            }
        }
    }
}
