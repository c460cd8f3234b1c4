/*
 * Wallet card item with no data; its type alone marks the entry.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity;

public class VEmptyCard implements VWalletCardItem {

}
