/*
 * Wallet page registry taking a CellInfo under both a key and a from string; IBWalletPageService
 * drops the from argument.
 */
package com.cytavel.user.service.services.wallet;

import com.cytavel.platform.butcherknife.framework.CellInfo;

/**
 *
 * @Deprecated {@link com.cytavel.user.service.services.walletb.IBWalletPageService}
 *
 */
@Deprecated
public interface IWalletPageService {

    void registerWalletCell(String key,String from,CellInfo staticEngineService);
}
