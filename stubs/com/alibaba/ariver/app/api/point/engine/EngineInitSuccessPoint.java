// Stand-in for the Ariver engine-init extension point (not served): told when the app's engine is ready.
package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface EngineInitSuccessPoint extends Extension {
    void onInitSuccess();
}
