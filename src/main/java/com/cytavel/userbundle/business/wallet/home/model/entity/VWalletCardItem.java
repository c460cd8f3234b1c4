/*
 * Marker type shared by wallet card entries; extending Serializable makes every implementation
 * serializable.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity;

import java.io.Serializable;

public interface VWalletCardItem extends Serializable {

}
