/*
 * Shows a horizontal, non-focusable list of tool entries and passes item clicks to the host
 * listener. setData attaches corner badges to the matching entries before handing them to the
 * adapter. The adapter receives the entries only when its stored data differs from the incoming
 * object.
 */
package com.cytavel.userbundle.business.wallet.homev2.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.hello.pet.R
import com.cytavel.userbundle.business.wallet.homev2.adapter.WalletTopEnterAdapter
import com.cytavel.userbundle.business.wallet.homev2.model.entity.TopEnterData
import com.cytavel.userbundle.business.wallet.homev2.util.isCornerMarkClicked
import kotlinx.android.synthetic.main.user_wallet_dsl_topenter_card.view.*

class WalletTopEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var onClickListener: OnClickListener? = null
    private var topEnterAdapter: WalletTopEnterAdapter? = null
    private var topEnterData: TopEnterData? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_wallet_dsl_topenter_card, this)
        topEnterAdapter = WalletTopEnterAdapter()
        user_wallet_dsl_topenter_card_rv.setHasFixedSize(true)
        user_wallet_dsl_topenter_card_rv.setFocusable(false)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            user_wallet_dsl_topenter_card_rv.setFocusable(View.NOT_FOCUSABLE)
        }
        user_wallet_dsl_topenter_card_rv.scrollToPosition(0)
        user_wallet_dsl_topenter_card_rv.layoutManager =
            LinearLayoutManager(user_wallet_dsl_topenter_card_rv.context, LinearLayoutManager.HORIZONTAL, false)

        user_wallet_dsl_topenter_card_rv.adapter = topEnterAdapter

    }

    fun setClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
        // Passed to the adapter so that clicks on list items reach the host.
        topEnterAdapter?.clickListener = onClickListener
    }

    fun setData(topEnterData: TopEnterData?) {
        // A null argument is ignored, so the list keeps its previous entries.
        if (topEnterData == null) return

        this.topEnterData = topEnterData
        // Uses equals, so passing data equal to the adapter's current data neither reassigns
        // badges nor rebinds the list.
        if (topEnterAdapter?.topEnterData != topEnterData) {
            var gridData = topEnterData.tool
            var cornerMarks = topEnterData.cornerMark
            if (gridData != null && cornerMarks != null && cornerMarks.size > 0) {
                var count = 0
                // Iterates the original list. minus returns a new list each time, so reassigning
                // cornerMarks does not affect this loop. The !! throws if the list contains a null
                // element.
                cornerMarks.forEach { cornerMark ->
                    if (isCornerMarkClicked(context, cornerMark!!.guid)) {
                        // A badge already marked as clicked is dropped and is never attached.
                        cornerMarks = cornerMarks?.minus(cornerMark)
                    } else {
                        for (grid in gridData) {
                            // Each badge attaches to the first matching entry that has no badge
                            // yet, and attaching stops once cornerMarkMaxShowNum is reached.
                            // Example: with a limit of 2 and unclicked badges A, B, C aimed at
                            // three different entries, A and B are attached and C stays in the
                            // list.
                            if (grid.localCornerMarkDTo == null && grid.guid == cornerMark.gridGuid &&
                                count < topEnterData.cornerMarkMaxShowNum
                            ) {
                                grid.localCornerMarkDTo = cornerMark
                                cornerMarks = cornerMarks?.minus(cornerMark)
                                count++
                                break
                            }
                        }
                    }
                }
            }

            topEnterData.tool = gridData
            // Written back to the caller's object: the list now holds only badges that were
            // neither clicked nor attached, and the entries themselves were changed in place.
            topEnterData.cornerMark = cornerMarks



            topEnterAdapter?.setNewData(topEnterData.tool)
            topEnterAdapter?.topEnterData = topEnterData
        }
    }

    interface OnClickListener {
        fun gotoWeb(url: String?)
    }
}
