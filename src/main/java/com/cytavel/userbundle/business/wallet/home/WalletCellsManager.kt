/*
 * Singleton exposing checkCell, which takes a cell name and its CellInfo and returns nothing.
 */
package com.cytavel.userbundle.business.wallet.home

import com.cytavel.platform.butcherknife.framework.CellInfo

object WalletCellsManager {
    fun checkCell(
        cellName: String,
        cellInfo: CellInfo<*>
    ) {
    }
}
