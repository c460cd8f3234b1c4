// Stand-in for the Ariver console extension point (not served): told when the debug console's toggle
// button of a mini-program is shown or hidden.
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ShowToggleButtonPoint extends Extension {
    void showToggleButton(boolean showToggleButton);
}
