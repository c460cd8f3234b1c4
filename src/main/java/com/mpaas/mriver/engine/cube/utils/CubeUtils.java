/*
 * Static helpers for the cube engine: joining and normalizing URL paths, classifying URLs, and
 * resolving the engine and node for an app. getTargetNode builds on getTargetEngine, and
 * removeUrlDotSegments uses the lazily compiled segment pattern held in the static field.
 */
package com.mpaas.mriver.engine.cube.utils;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.EngineStack;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.antcube.AntCubeUtils;
import com.mpaas.mriver.engine.EngineType;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeUtils {

    private static Pattern sDotSegmentsRegex;

    /**
     * Joins with exactly one slash at the boundary: "a/" + "/b" and "a" + "b" both give "a/b". A
     * null side returns the other unchanged, so two nulls give null.
     */
    public static String connectUrl(String root, String path) {
        if (root == null) {
            return path;
        }
        if (path == null) {
            return root;
        }
        if (root.endsWith("/")) {
            if (path.startsWith("/")) {
                return root + path.substring(1);
            } else {
                return root + path;
            }
        }
        if (path.startsWith("/")) {
            return root + path;
        } else {
            return root + "/" + path;
        }

    }

    private static Pattern getDotSegmentsRegex() {
        if (sDotSegmentsRegex == null) {
            sDotSegmentsRegex = Pattern.compile("/?([^/]*)");
        }
        return sDotSegmentsRegex;
    }

    public static RVEngine getTargetEngine(String appId) {
        return EngineStack.getInstance().getByInstanceId(EngineType.CUBE.name(), appId);
    }

    /**
     * Non-empty app ids are wrapped by AntCube.wrapAppId before lookup. With no matching engine it
     * falls back to the engine registered under a null instance id and returns that engine's node,
     * or null. Otherwise it returns the page of the render with renderId, else the engine's own
     * node.
     */
    public static Node getTargetNode(String appId, String renderId) {
        if (!TextUtils.isEmpty(appId)) {
            appId = AntCube.wrapAppId(appId);
        }

        RVEngine engine = getTargetEngine(appId);
        if (engine == null) {
            engine = getTargetEngine(null);
            if (engine != null) {
                return engine.getNode();
            }
            return null;
        }

        Render render = engine.getEngineRouter().getRenderById(renderId);
        if (render != null && render.getPage() != null) {
            return render.getPage();
        }
        return engine.getNode();
    }

    public static boolean isOnlineUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isSupportCubePage(String appId, String pageUrl) {
        return AntCubeUtils.isSupportPage(appId, pageUrl);
    }

    /**
     * Resolves "." and ".." segments: "." is dropped and ".." removes the last kept segment, and
     * is ignored when none remain. Trace "a/./b/../c": keeps "a", skips "/.", keeps "/b", "/.."
     * drops "/b", keeps "/c", giving "a/c".
     */
    public static String removeUrlDotSegments(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        Deque<String> outputBuffer = new ArrayDeque<>();
        Matcher segmentMatcher = getDotSegmentsRegex().matcher(path);

        while(segmentMatcher.find()){
            String fullSegment = segmentMatcher.group();
            String segment = segmentMatcher.group(1);
            switch (segment) {
                case ".":
                    break;
                case "..":
                    if (!outputBuffer.isEmpty()) {
                        outputBuffer.removeLast();
                    }
                    break;
                default:
                    outputBuffer.add(fullSegment);
                    break;
            }
        }

        StringBuilder builder = new StringBuilder();
        for(String fragment : outputBuffer){
            builder.append(fragment);
        }

        String newPath = builder.toString();

        // Strips one leading slash, so "/a/c" becomes "a/c", but a lone "/" is returned as is.
        if (newPath.length() > 1 && newPath.startsWith("/")) {
            newPath = newPath.substring(1);
        }

        return newPath;
    }
}
