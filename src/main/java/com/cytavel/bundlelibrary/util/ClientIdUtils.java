package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.publicbundle.sp.SPHandle;

/**
 * The client id that the platform hands out when the app first starts (InitClientTask); it is kept
 * in the default preferences and sent with requests and tracking events.
 */
public class ClientIdUtils {

    private static final String KEY_CLIENT_ID = "sp_client_id";

    /**
     * @return the saved client id, or an empty string before the platform has given one
     */
    public static String getClientId(Context context) {
        return SPHandle.getInstance(context).getString(KEY_CLIENT_ID, "");
    }

    /**
     * Keeps the id the platform returned; an empty answer leaves the saved id as it is.
     */
    public static void saveClientId(Context context, String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        SPHandle.getInstance(context).putString2(KEY_CLIENT_ID, clientId);
    }
}
