// Stand-in for the UC web view core's script-interface mark (not served): like the platform's
// @JavascriptInterface, it lets pages in the UC core call the marked method.
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
