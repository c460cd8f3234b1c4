// Stand-in for the mPaaS Nebula file-chooser screen (not served): it hands the page's file input on to the
// platform (the camera when "isCaptureEnabled", else the document picker for the "acceptTypes") and passes
// the platform's answer back as its own result.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

public class H5FileChooserActivity extends Activity {

    private static final int REQUEST_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String[] acceptTypes = getIntent().getStringArrayExtra("acceptTypes");
        String first = acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0] != null ? acceptTypes[0] : "";
        Intent intent;
        if (getIntent().getBooleanExtra("isCaptureEnabled", false)) {
            intent = new Intent(first.startsWith("video") ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(first.isEmpty() ? "*/*" : first);
            if (acceptTypes != null && acceptTypes.length > 1) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
            }
        }
        startActivityForResult(intent, REQUEST_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
