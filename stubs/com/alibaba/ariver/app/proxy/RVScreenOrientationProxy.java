// Stand-in for the Ariver screen orientation proxy type (not served): by default the orientation the
// Activity's configuration reports, "landscape" or "portrait".
package com.alibaba.ariver.app.proxy;

import android.app.Activity;
import android.content.res.Configuration;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.app.proxy.RVScreenOrientationProxy$ConfigurationOrientation")
public interface RVScreenOrientationProxy extends Proxiable {
    String getScreenOrientation(Activity activity);

    class ConfigurationOrientation implements RVScreenOrientationProxy {
        @Override
        public String getScreenOrientation(Activity activity) {
            int orientation = activity.getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        }
    }
}
