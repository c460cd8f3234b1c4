/*
 * Hosts the camera screen: it inflates the activity layout and places a new Camera2BasicFragment
 * in its container.
 */
package com.hello.pet.media.live.custom.hello.camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hello.pet.R;

public class CameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, Camera2BasicFragment.newInstance())
                    .commit();
        }
    }
}
