package com.cytavel.userbundle.business.certificatephone.listener;

/**
 * Told when the user taps "take picture" on the capture tips.
 */
public interface UserCameraTipListener {

    void onTakePictureClick();
}
