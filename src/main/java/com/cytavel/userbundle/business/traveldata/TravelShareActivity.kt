package com.cytavel.userbundle.business.traveldata

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.activity.BaseActivity
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataDriverSummaryInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataSceneInfo
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo
import com.cytavel.userbundle.business.traveldata.share.TravelShareHelper
import com.cytavel.userbundle.business.traveldata.view.TravelDataShareSummaryView
import com.cytavel.userbundle.business.traveldata.view.TravelScreenShotShareView

/**
 * 出行数据分享页：按类型展示单卡片、截图或总览，分享到微信或朋友圈
 */
class TravelShareActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SHARE_TYPE = "shareType"
        private const val ORDER_SHARE = 1
        private const val IMAGE_SHARE = 2
        private const val SUMMARY_SHARE = 3

        @JvmStatic
        fun orderShareType() = ORDER_SHARE

        @JvmStatic
        fun imageShareType() = IMAGE_SHARE

        @JvmStatic
        fun summaryShareType() = SUMMARY_SHARE

        /**
         * The bundle's extras go on the intent as they are, with the share type beside them.
         */
        @JvmStatic
        fun start(context: Context?, type: Int, bundle: Bundle) {
            context ?: return
            val intent = Intent(context, TravelShareActivity::class.java)
            intent.putExtras(bundle)
            intent.putExtra(EXTRA_SHARE_TYPE, type)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val shareHelper by lazy { TravelShareHelper(this) }
    private var shareView: View? = null

    override fun getContentView() = R.layout.user_travel_activity_share

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        shareView = when (intent.getIntExtra(EXTRA_SHARE_TYPE, ORDER_SHARE)) {
            IMAGE_SHARE -> TravelScreenShotShareView(this).apply {
                extras.getString("imgPath")?.let { setData(it) }
            }
            SUMMARY_SHARE -> TravelDataShareSummaryView(this).apply {
                setData(
                    extras.getParcelable<TravelDataSceneInfo>("summary_scene_data"),
                    extras.getBoolean("driverTrueUserFalse"),
                    extras.getParcelable<TravelDataDriverSummaryInfo>("summary_driver_data"),
                    extras.getParcelable<TravelDataUserSummaryInfo>("summary_user_data")
                )
            }
            else -> TextView(this).apply {
                text = listOfNotNull(
                    extras.getString("tripShareCardTitle"),
                    extras.getString("copywriting")
                ).joinToString("\n")
            }
        }
        findViewById<FrameLayout>(R.id.flShareContent).addView(shareView)
        // Share types 1 and 2 of the share handler: WeChat friends and moments.
        findViewById<View>(R.id.tvShareWechat).setOnClickListener { share(1, extras.getString("shareWechatContent")) }
        findViewById<View>(R.id.tvShareMoments).setOnClickListener { share(2, extras.getString("shareWechatContent")) }
        findViewById<View>(R.id.tvShareCancel).setOnClickListener { finish() }
    }

    private fun share(shareType: Int, content: String?) {
        val view = shareView ?: return
        if (view.width == 0 || view.height == 0) {
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        shareHelper.saveBitmap(bitmap)
        shareHelper.share(bitmap, shareType, content ?: "")
    }

    override fun onDestroy() {
        shareHelper.onDestroy()
        super.onDestroy()
    }
}
