/*
 * Reports a card click as a CardClickAction plus an extras Bundle.
 */
package com.cytavel.user.service.services.walletb

import android.os.Bundle

interface OnCardClickListener {
    fun onCardClick(type: CardClickAction, extras: Bundle)
}
