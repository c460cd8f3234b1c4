/*
 * Single-method contract through which a host tells a trimmer view to tear down.
 */
package com.pet.circle.main.utils.interfaces;

public interface IVideoTrimmerView {

    void onDestroy();
}
