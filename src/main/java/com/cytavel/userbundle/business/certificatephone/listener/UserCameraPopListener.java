package com.cytavel.userbundle.business.certificatephone.listener;

/**
 * The two choices of {@link com.cytavel.userbundle.business.certificatephone.view.UserCameraPopup}:
 * take a picture with the camera, or pick one from the gallery.
 */
public interface UserCameraPopListener {

    void onPopCameraClick();

    void onPopPhotoClick();
}
