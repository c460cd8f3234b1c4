// Stand-in for MobTech SecVerify's pre-verify result: the masked phone number of the SIM.
package com.mob.secverify.pure.entity;

public class PreVerifyResult {
    private final String securityPhone;

    public PreVerifyResult(String securityPhone) {
        this.securityPhone = securityPhone;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }
}
