package com.talrelia.cknetworking.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 上报协议中的手机品牌码（2 位）；未列出的品牌为 "00"。
 */
public final class BrandUtils {

    public static final String UNKNOWN = "00";

    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("huawei", "01");
        CODES.put("honor", "01");
        CODES.put("xiaomi", "02");
        CODES.put("redmi", "02");
        CODES.put("oppo", "03");
        CODES.put("vivo", "04");
        CODES.put("samsung", "05");
        CODES.put("meizu", "06");
        CODES.put("oneplus", "07");
    }

    private BrandUtils() {
    }

    public static String getCode(String brand) {
        if (brand == null) {
            return UNKNOWN;
        }
        String code = CODES.get(brand.trim().toLowerCase(Locale.ROOT));
        return code == null ? UNKNOWN : code;
    }
}
