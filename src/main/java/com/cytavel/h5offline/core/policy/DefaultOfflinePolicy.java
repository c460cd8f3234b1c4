package com.cytavel.h5offline.core.policy;

import android.net.Uri;
import android.text.TextUtils;

import com.cytavel.h5offline.core.OfflineController;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.ParseResult;
import com.cytavel.h5offline.core.vo.RouterResponse;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * A package serves every URL whose path holds the package name as one segment; the segments after
 * it name the file inside the package, and an empty rest means its index.html.
 */
public class DefaultOfflinePolicy implements IOfflinePolicy {

    private static final String INDEX_FILE = "index.html";

    private final OfflineController controller;

    public DefaultOfflinePolicy(OfflineController controller) {
        this.controller = controller;
    }

    @Override
    public OfflinePkg findPackage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return parse(Uri.parse(url)).getPkg();
    }

    @Override
    public ParseResult parse(Uri uri) {
        if (uri == null) {
            return ParseResult.EMPTY;
        }
        List<String> segments = uri.getPathSegments();
        for (int i = 0; i < segments.size(); i++) {
            for (OfflinePkg pkg : controller.getOfflinePkgs()) {
                if (TextUtils.equals(segments.get(i), pkg.getName())) {
                    String pageUrl = TextUtils.join("/", segments.subList(i + 1, segments.size()));
                    return new ParseResult(uri, pageUrl, pkg);
                }
            }
        }
        return ParseResult.EMPTY;
    }

    @Override
    public RouterResponse buildResponse(ParseResult result) {
        if (result == null || !result.hasPkg()) {
            return null;
        }
        String root = result.getPkg().getIndexPath();
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        String page = TextUtils.isEmpty(result.getPageUrl()) ? INDEX_FILE : result.getPageUrl();
        File file = new File(root, page);
        if (!file.isFile() || !isInside(new File(root), file)) {
            return null;
        }
        return RouterResponse.fromPath(file.getAbsolutePath());
    }

    private static boolean isInside(File root, File file) {
        try {
            String base = root.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
