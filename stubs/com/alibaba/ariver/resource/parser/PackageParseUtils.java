// Stand-in for the Ariver package parser (not served): reads a package file (a tar archive, or a
// directory holding one, as an install leaves it) into resources keyed by URL, the online host
// joined with the entry's path. Entries matching an ignore pattern are left out; an unreadable
// package gives no resources.
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PackageParseUtils {
    private static final String TAG = "AriverRes:PackageParseUtils";

    public static Map<String, Resource> parsePackage(ParseContext context) {
        Map<String, Resource> resources = new LinkedHashMap<>();
        File file = context.packagePath == null ? null : new File(context.packagePath);
        if (file != null && file.isDirectory()) {
            File[] tars = file.listFiles((dir, name) -> name.endsWith(".tar"));
            file = tars != null && tars.length > 0 ? tars[0] : null;
        }
        if (file == null || !file.isFile()) {
            RVLogger.w(TAG, "no package at " + context.packagePath);
            return resources;
        }
        String host = context.onlineHost == null ? "" : context.onlineHost;
        if (!host.isEmpty() && !host.endsWith("/")) {
            host = host + "/";
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] header = new byte[512];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    break;
                }
                String name = field(header, 0, 100);
                if (name.isEmpty()) {
                    break;
                }
                String prefix = field(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                long size = Long.parseLong(field(header, 124, 12).trim().isEmpty() ? "0" : field(header, 124, 12).trim(), 8);
                byte[] data = new byte[(int) size];
                in.readFully(data);
                long pad = (512 - size % 512) % 512;
                in.skipBytes((int) pad);
                char type = (char) header[156];
                if ((type != '0' && type != 0) || ignored(name, context)) {
                    continue;
                }
                if (name.startsWith("./")) {
                    name = name.substring(2);
                }
                final String url = host + name;
                resources.put(url, new Resource() {
                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public byte[] getBytes() {
                        return data;
                    }

                    @Override
                    public String toString() {
                        return url + " (" + data.length + " bytes)";
                    }
                });
            }
        } catch (IOException | NumberFormatException e) {
            RVLogger.e(TAG, "parse " + file, e);
            resources.clear();
        }
        return resources;
    }

    private static boolean ignored(String name, ParseContext context) {
        if (context.ignorePatterns != null) {
            for (Pattern pattern : context.ignorePatterns) {
                if (pattern != null && pattern.matcher(name).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.US_ASCII);
    }
}
