/*
 * Builds a hint text for denied permissions by appending the string resource for each recognized
 * permission, read from the application context.
 */
package com.cytavel.atlas.permission;

import android.Manifest;
import android.content.Context;

import com.hello.pet.R;
import com.cytavel.atlas.application.App;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class PermissionRationaleUtil {

    /**
     * Hints always come in the fixed order storage read, storage write, fine location, phone
     * state, and each ends in a newline. Unrecognized permissions add nothing, duplicates add a
     * single hint, and no match gives an empty string.
     */
    public static String buildRationale(List<String> deniedPermissions) {
        StringBuilder sb = new StringBuilder();
        Context context = App.getAppContext();
        if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sb.append(context.getString(R.string.app_permission_read_storage_hint));
            sb.append("\n");
        }
        if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sb.append(context.getString(R.string.app_permission_write_storage_hint));
            sb.append("\n");
        }
        if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            sb.append(context.getString(R.string.app_permission_fine_location_hint));
            sb.append("\n");
        }
        if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            sb.append(context.getString(R.string.app_permission_read_phone_state_hint));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Wraps the varargs array as a list for the method above.
     */
    public static String buildRationale(String... permissions) {
        return buildRationale(Arrays.asList(permissions));
    }
}
