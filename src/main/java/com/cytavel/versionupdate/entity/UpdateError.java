package com.cytavel.versionupdate.entity;

import android.content.Context;
import android.util.SparseArray;

import com.hello.pet.R;

/**
 * Why an update check or download stopped: 2000 the check failed, 2002 no network, 2003 no new
 * version, 3000 the update dialog could not be shown, 4000 the download failed. getMessage is the
 * text for the code (loaded once by init), getDetailMsg what the failing step reported.
 */
public class UpdateError extends Exception {

    public static final int CHECK_FAILED = 2000;
    public static final int NO_NETWORK = 2002;
    public static final int NO_NEW_VERSION = 2003;
    public static final int SHOW_FAILED = 3000;
    public static final int DOWNLOAD_FAILED = 4000;

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    private final int code;
    private final String detailMsg;
    private final UpdateInfo updateInfo;

    /**
     * Loads the texts for the error codes from the app's resources.
     */
    public static void init(Context context) {
        MESSAGES.put(CHECK_FAILED, context.getString(R.string.app_update_error_check_failed));
        MESSAGES.put(NO_NETWORK, context.getString(R.string.app_update_error_no_network));
        MESSAGES.put(NO_NEW_VERSION, context.getString(R.string.app_update_error_no_new_version));
        MESSAGES.put(SHOW_FAILED, context.getString(R.string.app_update_error_show_failed));
        MESSAGES.put(DOWNLOAD_FAILED, context.getString(R.string.app_update_error_download_failed));
    }

    public UpdateError(int code) {
        this(code, null, null);
    }

    public UpdateError(int code, String detailMsg) {
        this(code, detailMsg, null);
    }

    public UpdateError(int code, String detailMsg, UpdateInfo updateInfo) {
        super(MESSAGES.get(code, detailMsg));
        this.code = code;
        this.detailMsg = detailMsg;
        this.updateInfo = updateInfo;
    }

    public int getCode() {
        return code;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + ", detailMsg=" + detailMsg + "}";
    }
}
