// Stand-in for the Ariver permission check result (not served): IGNORE is no decision (no rules to
// check against), ALLOW lets the call or load through, a DENY_ value refuses it with its code.
package com.alibaba.ariver.kernel.api.security;

public enum ApiPermissionCheckResult {
    IGNORE("0"), ALLOW("1"), DENY_N22205("-22205");

    private final String signature;

    ApiPermissionCheckResult(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }
}
