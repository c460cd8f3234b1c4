package com.cytavel.userbundle.business.certificatephone.listener;

/**
 * Told when the user closes the capture tips with the "take picture" tap.
 */
public interface UserCameraTipListener {

    void onTipDismissed();
}
