/*
 * A ConstraintLayout that inflates a travel-data scene with two stacked headers, a map background
 * and a two-option identity toggle, and forwards user actions to an external listener. setData
 * binds a TravelDataSceneInfo: it decides whether the toggle is shown, attaches throttled click
 * handlers and loads the map image. setRecyclerViewAndMore cross-fades the two headers as a
 * supplied RecyclerView scrolls. The driver label's selected state is the shared flag that both
 * the toggle writes and the share buttons report.
 */
package com.cytavel.userbundle.business.traveldata.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.support.kotlin.extensions.throttleClick
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataSceneInfo
import kotlin.math.abs

class TravelDataSceneView : ConstraintLayout {

    private lateinit var mClHeader1: View
    private lateinit var mIvBack1: ImageView
    private lateinit var mIvShare1: ImageView

    private lateinit var mIvMapBg: ImageView
    private lateinit var mClIdentity: ConstraintLayout
    /**
     * Its isSelected value is what shareSummary receives, so it acts as the current-identity flag
     * for this view.
     */
    internal lateinit var mTvDriver: TextView
    internal lateinit var mTvUser: TextView

    private lateinit var mClHeader2: View
    private lateinit var mIvBack2: ImageView
    private lateinit var mIvShare2: ImageView
    /**
     * When null, clicks still update the toggle's selection but notify no one.
     */
    var mOnClickListener: OnClickListener? = null

    private var mSceneInfo: TravelDataSceneInfo? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0) : super(
        context,
        attributeSet,
        def
    ) {
        inflate(context, R.layout.view_travaldata_scene, this)
        mClHeader1 = findViewById(R.id.clHeader1)
        mIvBack1 = findViewById(R.id.ivBack1)
        mIvShare1 = findViewById(R.id.ivShare1)

        // rootView walks up the parents; while the constructor runs this view has no parent yet,
        // so the search starts from this view itself.
        mIvMapBg = rootView.findViewById(R.id.ivMapBg)
        mClIdentity = findViewById(R.id.llIdentity)
        mTvDriver = (findViewById(R.id.tvDriver))
        mTvUser = (findViewById(R.id.tvUser))

        mClHeader2 = findViewById(R.id.clHeader2)
        mIvBack2 = findViewById(R.id.ivBack2)
        mIvShare2 = findViewById(R.id.ivShare2)
    }


    /**
     * Each call replaces the click listeners rather than adding more, and resets the selection to
     * the driver whenever two or more identities are present.
     */
    fun setData(data: TravelDataSceneInfo?) {
        mSceneInfo = data
        if (data == null) {
            setEmptyView()
        } else {
            // With zero or one identity the toggle is hidden but keeps its layout space, and
            // mTvDriver.isSelected is left as it was, which still decides what the share buttons
            // report.
            if (data.userIdentity.size > 1) {
                mClIdentity.visibility = View.VISIBLE
                mTvDriver.isSelected = true
                mTvUser.isSelected = false

                mTvDriver.setOnClickListener {
                    throttleClick {
                        mTvDriver.isSelected = true
                        mTvUser.isSelected = false
                        mOnClickListener?.switchIdentity(true)
                    }
                }
                mTvUser.setOnClickListener {
                    throttleClick { 
                        mTvDriver.isSelected = false
                        mTvUser.isSelected = true
                        mOnClickListener?.switchIdentity(false)
                    }
                }

            } else
                mClIdentity.visibility = View.INVISIBLE


            mIvShare1.setOnClickListener {
                throttleClick { 
                    // Passes true when the driver label is selected, false otherwise.
                    mOnClickListener?.shareSummary(mTvDriver.isSelected)
                }
            }

            mIvShare2.setOnClickListener {
                throttleClick { 
                    mOnClickListener?.shareSummary(mTvDriver.isSelected)
                }
            }

            mIvBack1.setOnClickListener {
                throttleClick { 
                    mOnClickListener?.closePage()
                }
            }

            mIvBack2.setOnClickListener {
                throttleClick { 
                    mOnClickListener?.closePage()
                }
            }

            ImageLoaderManager.loadImageFromUrl(data.centralCityUrl, mIvMapBg)
        }
    }

    fun setEmptyView() {

    }

    fun setRecyclerViewAndMore(recyclerView: RecyclerView) {

        // The fade is scaled over 96dp, but the cut-off below is 36dp, so the fade never completes
        // before the switch.
        val scrollLength4Trans = DeviceUtil.dp2PxF(context, 96F)

        // 滑动变色
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scrollY = abs(recyclerView.computeVerticalScrollOffset())
                // Past 36dp the second header is fully shown and the first hidden; at or below it
                // both fade linearly over 96dp. Example: an offset of 18dp gives the second header
                // 18/96 = 0.1875 and the first 0.8125, and at 36dp the second header sits at 0.375
                // before jumping to 1.
                if (scrollY > DeviceUtil.dp2PxF(this@TravelDataSceneView.context, 36F)){
                    mClHeader2.alpha  = 1F
                    mClHeader1.alpha = 0F
                } else if (scrollY <= DeviceUtil.dp2PxF(this@TravelDataSceneView.context, 36F)) {
                    mClHeader2.alpha  = scrollY/scrollLength4Trans

                    mClHeader1.alpha  = 1- scrollY/scrollLength4Trans
                }

            }
        })
    }

    /**
     * Each Boolean argument is true for the driver identity and false for the user identity.
     */
    interface OnClickListener {
        fun shareSummary(driverTrueUserFalse: Boolean)

        fun closePage()

        fun switchIdentity(driverTrueUserFalse: Boolean)
    }

}
