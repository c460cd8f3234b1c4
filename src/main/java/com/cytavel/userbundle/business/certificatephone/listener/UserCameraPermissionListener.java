package com.cytavel.userbundle.business.certificatephone.listener;

/**
 * Told by {@link com.cytavel.userbundle.business.certificatephone.utils.UserCameraPermission} once the
 * camera may be used, so that the screen offers its camera / gallery choice.
 */
public interface UserCameraPermissionListener {

    void showCameraChoice();
}
