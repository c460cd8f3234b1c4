/*
 * Adds a CytaVelInterceptor to an OkHttpClient builder; call before build() so the client includes
 * it.
 */
package com.cytavel.okhttp3;

import android.util.Log;

import okhttp3.OkHttpClient;

public class CytaVelOkhttp {

    public static void init(OkHttpClient.Builder builder){
        Log.d("okhttp","CytaVelOkhttp init");
        builder.addInterceptor(new CytaVelInterceptor());
    }

}
