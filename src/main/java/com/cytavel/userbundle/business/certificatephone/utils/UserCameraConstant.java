package com.cytavel.userbundle.business.certificatephone.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the ID card captures of the in-app camera are written (the path ends with a separator).
 */
public class UserCameraConstant {

    public static final String DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "userCamera" + File.separator;
}
