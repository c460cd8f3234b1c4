/*
 * Mutable holder for three outcome flags, zmxyFreeResult, needCert and zmxyNotOpen, each read and
 * written only through its plain getter and setter. All three are false until set.
 */
package com.cytavel.userbundle.business.deposit.model.entity;

public class ZmxyResult {
    private boolean zmxyFreeResult;
    private boolean needCert;
    private boolean zmxyNotOpen;

    public boolean isNeedCert() {
        return needCert;
    }

    public boolean isZmxyFreeResult() {
        return zmxyFreeResult;
    }

    public boolean isZmxyNotOpen() {
        return zmxyNotOpen;
    }

    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    public void setZmxyFreeResult(boolean zmxyFreeResult) {
        this.zmxyFreeResult = zmxyFreeResult;
    }

    public void setZmxyNotOpen(boolean zmxyNotOpen) {
        this.zmxyNotOpen = zmxyNotOpen;
    }
}
