package com.cytavel.devicefingerprint.entity;

/**
 * The device fingerprint the security SDK computed; empty or null when it could not.
 */
public class Fingerprint {

    private String fingerprint;

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }
}
