/*
 * Wallet home data card: every attached cell that has a name is reported to the optional listener
 * and then refreshed.
 */
package com.cytavel.userbundle.business.wallet.home.cardimpl

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.cytavel.platform.butcherknife.card.BaseDataCard
import com.cytavel.platform.butcherknife.cell.CellInterface
import com.cytavel.platform.butcherknife.framework.WhiteBoard
import com.cytavel.publicbundle.logger.Logger

internal class WalletDataCard(
    fragment: Fragment,
    whiteBoard: WhiteBoard,
    lifecycleOwner: LifecycleOwner,
    private val cellListener: ((String) -> Unit)? = null
) : BaseDataCard(fragment, whiteBoard, lifecycleOwner) {

    override fun attachCell(cellName: String?, c: CellInterface<*>?) {
        Logger.errorTagged("fwc","onCreateNoViewCell"+ cellName)
        // A null name skips both the listener and the refresh, and only the log line above runs,
        // with "null" appended.
        cellName?.let{
            cellListener?.invoke(cellName)
            c?.onRefresh()
        }
    }
}
