/*
 * Callbacks reporting whether camera and photo permissions were granted or denied.
 */
package com.cytavel.userbundle.business.setinfo.listener;

public interface UserCameraAndPhotoPermissionListener {

    void onCameraPermissionGranted();

    void onCameraPermissionDenied();

    void onPhotoPermissionGranted();

    void onPhotoPermissionDenied();

}
