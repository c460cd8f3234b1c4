/*
 * Read-type codes sent with read receipts, for pushed versus pulled messages.
 */
package com.cytavel.messagekit.config;

public interface HLMessageConfig {

    int READ_TYPE_PUSH = 0;
    int READ_TYPE_PULL = 1;
}
