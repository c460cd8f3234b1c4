// Stand-in for the Ariver kernel pattern helpers (not served): compiled patterns kept by source.
package com.alibaba.ariver.kernel.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternUtils {
    private static final Map<String, Pattern> cache = new ConcurrentHashMap<>();

    public static Pattern compile(String regex) {
        Pattern pattern = cache.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            cache.put(regex, pattern);
        }
        return pattern;
    }

    /** Whether the rule's pattern occurs in the value; a bad rule matches nothing. */
    public static boolean matchRegex(String regex, String value) {
        if (regex == null || value == null) {
            return false;
        }
        try {
            return compile(regex).matcher(value).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
