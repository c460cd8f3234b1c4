/*
 * Package-private constructors forward a context, and optionally a scheme and host, unchanged to
 * the router library's DefaultRootUriHandler.
 */
package com.cytavel.router.register;

import android.content.Context;

import com.sankuai.waimai.router.common.DefaultRootUriHandler;

public class HelloDefaultHandler extends DefaultRootUriHandler {
    HelloDefaultHandler(Context context) {
        super(context);
    }

    HelloDefaultHandler(Context context, String scheme, String host) {
        super(context, scheme, host);
    }
}
