package com.cytavel.h5offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.h5offline.ContextHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源文件包装类
 * 通过asset/file/{path} 抽象资源访问过程，统一SDK资源访问入口
 */
public class AndroidFile {

    /**
     * fromPath sets exactly one of file and assetSource.
     */
    private File file;

    private AssetSource assetSource;

    /**
     * Null, empty or unprefixed paths take the filesystem branch; only prefixed paths become
     * assets.
     */
    public static AndroidFile fromPath(String path) {
        AndroidFile androidFile = new AndroidFile();
        // 普通文件系统
        if (!AssetSource.isAssetPath(path)) {
            androidFile.file = new File(path);
        }
        // asset路径
        else {
            androidFile.assetSource = new AssetSource(ContextHolder.getContext(), path);
        }
        return androidFile;
    }


    public InputStream openStream() throws IOException {
        if (file != null) {
            return new BufferedInputStream(new FileInputStream(file));
        } else {
            return assetSource.open();
        }
    }


    public boolean exists() {
        if (file != null) {
            return file.exists();
        } else {
            return assetSource.exists();
        }
    }

    public String[] list() {
        if (file != null) {
            // File.list returns null when the path is not a readable directory, while the asset
            // branch returns an empty array on failure.
            return file.list();
        } else {
            return assetSource.list();
        }
    }


    public String getPath() {
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return assetSource.getPath();
        }
    }

    /**
     * 资源访问策略实现
     */
    static class AssetSource {

        static final String ASSET_PREFIX = "file:///android_asset/";

        private final Context context;

        private final String assetPath;

        private Boolean cachedExists;

        private final String path;

        AssetSource(Context context, String assetPath) {
            this.assetPath = assetPath == null ? "" : assetPath.substring(ASSET_PREFIX.length());
            this.path = assetPath;
            this.context = context;
        }

        private static boolean isAssetPath(String uri) {
            return !TextUtils.isEmpty(uri) && uri.startsWith(ASSET_PREFIX);
        }

        boolean exists() {
            // The result is memoized after the first probe, so later calls skip opening the asset.
            if (cachedExists != null) {
                return cachedExists;
            }
            // Existence is tested by opening and immediately closing the asset; any exception
            // counts as absent.
            try (InputStream ignored = context.getAssets().open(assetPath)) {
                cachedExists = true;
            } catch (Exception ignored) {
                cachedExists = false;
            }
            return cachedExists;
        }

        /**
         * 返回一个asset路径的输入流
         */
        InputStream open() throws IOException {
            return context.getAssets().open(assetPath);
        }

        String[] list() {
            try {
                return context.getAssets().list(assetPath);
            } catch (IOException e) {
                return new String[0];
            }
        }

        public String getPath() {
            return path;
        }
    }

}
