/*
 * Provides a static tracing API whose begin and end methods do nothing, so callers can bracket
 * sections without recording any trace; the class cannot be instantiated.
 */
package com.pet.glide.util.pool;

/**
 * 系统跟踪调用已移除，以下方法均为空实现
 */
public final class GlideTrace {

    private static final boolean TRACING_ENABLED = false;
    private static final int MAX_LENGTH = 127;

    private GlideTrace() {
    }

    public static void beginSection(String tag) {
    }

    public static void beginSectionFormat(String tag, Object arg) {
    }

    public static void beginSectionFormat(String tag, Object arg1, Object arg2) {
    }

    public static void beginSectionFormat(
            String tag, Object arg1, Object arg2, Object arg3) {
    }

    public static void endSection() {
    }

    private static String truncateTag(String tag) {
        // Tags longer than 127 characters are cut to their first 126, e.g. a 200-character tag
        // yields 126, while a tag of exactly 127 is returned unchanged.
        return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH - 1) : tag;
    }
}
