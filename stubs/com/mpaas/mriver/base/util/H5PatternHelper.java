// Stand-in for the mPaaS pattern helper (not served): whether a value matches a regular expression;
// a bad expression matches nothing.
package com.mpaas.mriver.base.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class H5PatternHelper {
    public static boolean matchRegex(String regex, String value) {
        if (regex == null || value == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(value).matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
