/*
 * Builds a localized rationale text from string resources for denied storage, location and
 * phone-state permissions. It mirrors PermissionRationaleHelper's message builder but has no
 * camera entry.
 */
package com.cytavel.bundlelibrary.permission;

import android.content.Context;

import com.hello.pet.R;

import java.util.Arrays;
import java.util.List;

public class PermissionRationaleUtil {

    /**
     * Permissions are matched in a fixed order, one resource line plus newline each. An empty list
     * or an unmatched list gives "". The context must be non-null to resolve the strings.
     */
    public static String buildRationaleMessage(Context context, List<String>
            permissions) {
        StringBuilder builder = new StringBuilder();

        if (permissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            builder.append(context.getString(R.string.app_permission_read_storage_hint_1));
            builder.append("\n");
        }

        if (permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            builder.append(context.getString(R.string.app_permission_write_storage_hint_1));
            builder.append("\n");
        }

        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            builder.append(context.getString(R.string.app_permission_fine_location_hint_1));
            builder.append("\n");
        }

        if (permissions.contains("android.permission.READ_PHONE_STATE")) {
            builder.append(context.getString(R.string.app_permission_read_phone_state_hint_1));
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Varargs convenience that wraps the arguments with Arrays.asList and delegates to the list
     * version.
     */
    public static String buildRationaleMessage(Context context, String... permissions) {
        return buildRationaleMessage(context, Arrays.asList(permissions));
    }

}
