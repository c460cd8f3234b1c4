package com.cytavel.user.service.services.walletb;

/**
 * The kind of click on a wallet card that an {@link OnCardClickListener} hears. Written from its one
 * caller, which only passes it on: the tree reads no member of it, so it holds none yet (the card's
 * data goes in the extras Bundle).
 */
public class CardClickAction {
}
