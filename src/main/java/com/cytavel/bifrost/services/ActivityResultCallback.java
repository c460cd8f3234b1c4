package com.cytavel.bifrost.services;

import android.content.Intent;

/**
 * Receives the result of a page (H5 app, URL or activity) that was opened for a result.
 */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
