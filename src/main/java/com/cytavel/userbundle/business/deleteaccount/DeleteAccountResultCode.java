/*
 * Declares account-deletion result codes as public static int constants, each named after its own
 * numeric value; nothing in this class reads or compares them, so callers match them against
 * responses.
 */
package com.cytavel.userbundle.business.deleteaccount;

public class DeleteAccountResultCode {
    /**
     * Result codes returned for the account deletion requests.
     */

    public static final int resultCode3002 = 3002;
    public static final int resultCode3003 = 3003;
    public static final int resultCode3004 = 3004;
    public static final int resultCode3005 = 3005;
    public static final int resultCode3008 = 3008;
    public static final int resultCode3010 = 3010;
    public static final int resultCode3116 = 3116;
    public static final int resultCode3117 = 3117;
}
