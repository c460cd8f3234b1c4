/*
 * Keeps version-update flags in the private SharedPreferences file lib_version_update. These are a
 * per-version marker that the update dialog has been shown, and the test id taken from an
 * UpdateInfo's grayness result. The marker key is the fixed prefix joined with the version name,
 * so each version is tracked separately. Reading the marker through hasPop also clears the saved
 * test id whenever the marker is set.
 */
package com.cytavel.versionupdate.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.versionupdate.entity.UpdateInfo;

public class GraynessRecord {

    private static final String ROOT = "lib_version_update";
    private static final String SAVE_TEST_ID_KEY = "Save_Test_Id_Key";
    private static final String CONTROL_POP_KEY = "control_pop_key";

    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(ROOT, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getSP(context).edit();
    }

    /**
     * 标记控制弹窗，这个代表已经弹过了
     */
    public static void markPop(Context context, String versionName) {
        // commit writes synchronously, so the flag is stored before this returns; no method here
        // ever sets it back to false.
        getEditor(context).putBoolean(CONTROL_POP_KEY + versionName, true).commit();
    }

    public static boolean hasPop(Context context, String versionName) {
        boolean hasPop = getSP(context).getBoolean(CONTROL_POP_KEY + versionName, false);
        if (hasPop) {
            saveTestId(context, null);
        }
        return hasPop;
    }

    public static String fetchTestId(Context context) {
        // Returns null when no id was saved or after it was cleared.
        String testId = getSP(context).getString(SAVE_TEST_ID_KEY, null);
        HiLogger.info("fetchTestId", testId + "");
        return testId;
    }

    public static void saveTestId(Context context, UpdateInfo updateInfo) {
        if (updateInfo != null && updateInfo.getGraynessResult() != null) {
            HiLogger.info("saveTestId", updateInfo.getGraynessResult().toString());
            getEditor(context).putString(SAVE_TEST_ID_KEY, updateInfo.getGraynessResult().getTestId()).commit();
        } else {
            // Putting null for a SharedPreferences key removes it, so fetchTestId then returns
            // null.
            getEditor(context).putString(SAVE_TEST_ID_KEY, null).commit();
        }
    }
}
