// Stand-in for the Ariver prompt extension point (not served); NebulaDialogExtension implements it.
package com.alibaba.ariver.app.api.point.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PromptPoint extends Extension {
    Dialog createDialog(Activity activity, CreatePromptParam param);
}
