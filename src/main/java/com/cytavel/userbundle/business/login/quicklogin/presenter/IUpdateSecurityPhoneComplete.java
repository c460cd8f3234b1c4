/*
 * Callback fired once loadPhoneInfo has saved a newly fetched phone.
 */
package com.cytavel.userbundle.business.login.quicklogin.presenter;

public interface IUpdateSecurityPhoneComplete {

    void updateSecurityPhoneComplete();
}
