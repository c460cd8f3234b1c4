/*
 * Implements the wallet page service with a registerCell that ignores its identifier and cell info
 * and stores nothing.
 */
package com.cytavel.userbundle.remote.service.walletpage;

import com.cytavel.platform.butcherknife.framework.CellInfo;
import com.cytavel.user.service.services.walletb.IBWalletPageService;

public class BWalletPageServiceImpl implements IBWalletPageService {

    @Override
    public void registerCell(String identifier, CellInfo cellInfo) {

    }
}
