// Stand-in for the Ariver preset resource proxy type (not served): the app infos and packages shipped
// inside the host app; by default the container's own (ResourcePresetProxyImpl).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.InputStream;
import java.util.Map;

@DefaultImpl("com.mpaas.mriver.resource.biz.appinfo.ResourcePresetProxyImpl")
public interface RVResourcePresetProxy extends Proxiable {
    /** Opens a preset package's content when it is needed. */
    interface InputStreamGetter {
        InputStream onGetInputStream();
    }

    /** A package shipped in the host app: the app, its version and how to read it. */
    class PresetPackage {
        private final String appId;
        private final String version;
        private final InputStreamGetter inputStreamGetter;

        public PresetPackage(String appId, String version, InputStreamGetter inputStreamGetter) {
            this.appId = appId;
            this.version = version;
            this.inputStreamGetter = inputStreamGetter;
        }

        public String getAppId() {
            return appId;
        }

        public String getVersion() {
            return version;
        }

        public InputStream getInputStream() {
            return inputStreamGetter == null ? null : inputStreamGetter.onGetInputStream();
        }
    }

    Map<String, AppModel> getPresetAppInfos();

    Map<String, PresetPackage> getPresetPackage();
}
