package com.dalbelio.module.pay.intf;

/**
 * Supplies the signed-in user's token and ticket; read on each payment so they follow login and logout.
 */
public interface IToken {
    String getToken();

    String getTicket();
}
