// Stand-in for WMRouter (com.sankuai.waimai.router), not served: the plain activity start: the
// request's own StartActivityAction first, else startActivity (for a result when a request code
// is set and the context is an Activity).
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

public class DefaultActivityLauncher implements ActivityLauncher {

    @Override
    public int startActivity(UriRequest request, Intent intent) {
        Context context = request.getContext();
        try {
            StartActivityAction action = request.getField(StartActivityAction.class, DefaultUriRequest.FIELD_START_ACTIVITY_ACTION);
            if (action != null && action.startActivity(request, intent)) {
                return UriResult.CODE_SUCCESS;
            }
            Integer requestCode = request.getField(Integer.class, DefaultUriRequest.FIELD_REQUEST_CODE);
            if (context instanceof Activity && requestCode != null && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return UriResult.CODE_SUCCESS;
        } catch (ActivityNotFoundException e) {
            Debugger.fatal("no activity for " + intent);
            return UriResult.CODE_NOT_FOUND;
        } catch (SecurityException e) {
            Debugger.fatal("not allowed: " + intent);
            return UriResult.CODE_FORBIDDEN;
        }
    }
}
