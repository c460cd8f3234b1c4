/*
 * Registry for wallet page cells, each CellInfo registered under a key.
 */
package com.cytavel.user.service.services.walletb;

import com.cytavel.platform.butcherknife.framework.CellInfo;

public interface IBWalletPageService {
    void registerCell(String key, CellInfo value);
}
