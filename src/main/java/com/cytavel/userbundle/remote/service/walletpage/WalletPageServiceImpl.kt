/*
 * Implements IWalletPageService with a registerWalletCell that ignores its business name, cell
 * name and cell info, so registering a cell has no effect.
 */
package com.cytavel.userbundle.remote.service.walletpage

import com.cytavel.platform.butcherknife.cell.CellInterface
import com.cytavel.platform.butcherknife.framework.CellInfo
import com.cytavel.user.service.services.wallet.IWalletPageService

class WalletPageServiceImpl : IWalletPageService {
    override fun registerWalletCell(
        businessName: String,
        cellName: String,
        cellInfo: CellInfo<out CellInterface<*>>
    ) {
    }
}
