package com.dalbelio.hybrid.host;

import android.content.Context;
import android.content.Intent;

/**
 * What a hybrid service runs in: the page's activity or fragment (the host object), its context,
 * and starting activities on its behalf so results come back to it.
 */
public interface HybridHost {

    Context getContext();

    Object getHostObject();

    void startActivityForResult(Intent intent, int code);

    void startActivity(Intent intent);
}
