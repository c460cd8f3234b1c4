/*
 * Persists the last version-check result as JSON under one preferences key and keeps per-version
 * flags recording that a suggested-update dialog was shown. save() writes the JSON or, for null,
 * clears it; the getters parse it back into VersionCheckResult on each call. Flags are keyed by
 * DUPLICATED_POP_KEY plus the version string, so each new version starts unflagged.
 */
package com.cytavel.userbundle.business.versionupdate.model.sp;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.business.versionupdate.model.entity.VersionCheckResult;

public class VersionCheckInfoUtils {

    /**
     * Throwing here keeps the class from being instantiated even if the private constructor is
     * reached.
     */
    private VersionCheckInfoUtils(){
        throw new IllegalStateException("Utility class");
    }

    static final String DUPLICATED_POP_KEY  = "duplicated_pop_key";

    public static void clear(Context context){
        SPHandle.getInstance(context).remove("sp_version_info");
    }

    private static String getVersionCheckInfo(Context context){
        return SPHandle.getInstance(context).getString("sp_version_info");
    }

    public static VersionCheckResult getVersionCheckResult(Context context){
        return JsonUtils.jsonToObject(getVersionCheckInfo(context), VersionCheckResult.class);
    }

    /**
     * False for a null result or a flag never written; e.g. version 2.3.0 reads the key
     * duplicated_pop_key2.3.0.
     */
    public static boolean hasPop(Context context,VersionCheckResult versionCheckResult){
        if(versionCheckResult != null){
            return SPHandle.getInstance(context).getBoolean(DUPLICATED_POP_KEY + versionCheckResult.getVersion(),false);
        }
        return false;
    }

    /**
     * True only when stored JSON parses, needRemind is nonzero and updateType is not zero; e.g.
     * needRemind 1 with updateType 2 gives true, needRemind 0 always gives false.
     */
    public static boolean isShowUpdateVersionDialog(final Context context){
        String versionCheckInfo = getVersionCheckInfo(context);
        if(versionCheckInfo == null) {
            return false;
        }
        VersionCheckResult checkResult = JsonUtils.jsonToObject(versionCheckInfo , VersionCheckResult.class);
        return checkResult != null && checkResult.getNeedRemind() != VersionCheckResult.NO_NEED_REMIND
                && checkResult.getUpdateType() != VersionCheckResult.CHECK_VERSION_NO_UPDATE;
    }

    /**
     * Only suggested updates with a non-empty version get flagged, so hasPop stays false for
     * forced updates.
     */
    public static void markSuggestUpdate(Context context,VersionCheckResult versionCheckResult){
        if(versionCheckResult != null
                && !TextUtils.isEmpty(versionCheckResult.getVersion())
                && versionCheckResult.getUpdateType() == VersionCheckResult.CHECK_VERSION_SUGGEST_UPDATE){
            SPHandle.getInstance(context).putBoolean(DUPLICATED_POP_KEY + versionCheckResult.getVersion(),true);
        }
    }

    /**
     * Accepts any Model and stores its JSON; the getters always read it back as
     * VersionCheckResult.
     */
    public static void save(Context context,Model model){
        if(model!=null){
            SPHandle.getInstance(context).putString2("sp_version_info", JsonUtils.objectToJson(model));
        }else{
            clear(context);
        }
    }
}
