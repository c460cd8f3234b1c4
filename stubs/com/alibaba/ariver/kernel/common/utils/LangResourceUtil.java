// Stand-in for the Ariver language resources (not served): a string resource of the app, in its language.
package com.alibaba.ariver.kernel.common.utils;

public class LangResourceUtil {
    public static String getString(int resId) {
        return ProcessUtils.getContext().getResources().getString(resId);
    }
}
