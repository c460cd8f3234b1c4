/*
 * Screen with two buttons from its layout: load hands the patch file at PATCH_PATH to Tinker to
 * install, and clean removes the applied patch.
 */
package com.cytavel.hotfix.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hello.pet.R;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

public class HotfixTestActivity extends Activity {

    public static final String PATCH_PATH = "/sdcard/cytavel/patch.apk";

    private void onLoadClick(View view) {
        TinkerInstaller.onReceiveUpgradePatch(this, PATCH_PATH);
    }

    private void onCleanClick(View view) {
        Tinker tinker = Tinker.with(this);
        // cleanPatch is called only when Tinker reports a patch loaded in this process; otherwise
        // the tap does nothing.
        if (tinker.isTinkerLoaded()) {
            tinker.cleanPatch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotfix);
        findViewById(R.id.load).setOnClickListener(this::onLoadClick);
        findViewById(R.id.clean).setOnClickListener(this::onCleanClick);
    }

}
