package com.cytavel.h5offline.core.policy;

import android.net.Uri;

import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.ParseResult;
import com.cytavel.h5offline.core.vo.RouterResponse;

/**
 * 离线包路由策略: decides which local package serves a URL and which file answers a request.
 */
public interface IOfflinePolicy {

    /**
     * The active package that serves the page at url, or null.
     */
    OfflinePkg findPackage(String url);

    /**
     * Splits a request into its package and the path inside that package; {@link ParseResult#EMPTY}
     * when no package serves it.
     */
    ParseResult parse(Uri uri);

    /**
     * The local file for a parsed request, or null when the package lacks it.
     */
    RouterResponse buildResponse(ParseResult result);
}
