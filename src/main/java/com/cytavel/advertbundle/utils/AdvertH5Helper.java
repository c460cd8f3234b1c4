/*
 * Appends key=value query parameters to an H5 link, starting with '?' when the link has none yet
 * and with '&' otherwise. Values are appended as given, with no URL encoding.
 */
package com.cytavel.advertbundle.utils;

import android.text.TextUtils;

public class AdvertH5Helper {

    /**
     * The key is sent exactly as spelled here, so the receiving page must read that same spelling.
     */
    public static String appendAccessOrigin(String url, String accessOrigin) {
        return appendParams(url, "accessOrign", accessOrigin);
    }

    /**
     * An empty link gives "", null varargs give the link unchanged, and an odd argument count
     * throws.
     */
    public static String appendParams(String link, String... args) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        if (args == null) {
            return link;
        } else if (args.length % 2 != 0) {
            throw new IllegalArgumentException("params must be: \"key,value,key,value...\"");
        }
        StringBuilder builder = new StringBuilder();
        // Any '?' in the link counts, so for "p.html" with ("x","1","y","2") the result is
        // "p.html?x=1&y=2", and for "p.html?z=0" it is "p.html?z=0&x=1&y=2".
        boolean firstParam = !link.contains("?");
        for (int i = 0, length = args.length; i < length; i += 2) {
            if (firstParam && i == 0) {
                builder.append('?').append(args[i]).append('=').append(args[i + 1]);
            } else {
                builder.append('&').append(args[i]).append('=').append(args[i + 1]);
            }
        }
        return link + builder.toString();
    }
}
