/*
 * Holds the same three flags as ZmxyResult in a Serializable form; all start false.
 */
package com.cytavel.userbundle.business.deposit.model.entity;

import java.io.Serializable;

public class ZmxySilentResult implements Serializable{
    private boolean zmxyFreeResult;
    private boolean needCert;
    private boolean zmxyNotOpen;
}
