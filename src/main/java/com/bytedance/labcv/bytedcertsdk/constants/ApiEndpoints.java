package com.bytedance.labcv.bytedcertsdk.constants;

/**
 * Manages API endpoint configurations and provides helper methods.
 */
public final class ApiEndpoints {

    /**
     * Visual API host.
     */
    public static String getVisualHost() {
        return "visual.volcengineapi.com";
    }

    /**
     * Global flags; set them before any URL is built.
     */
    public static boolean sIsDebug;
    // When set, the OCR page URL points to the pre-release test environment.
    public static boolean sIsPpeEnv;
    // Set while the face-check guide page is the one shown.
    public static boolean sIsFaceGuideMode;


    /**
     * Gets the OCR service URL.
     *
     * @return OCR service URL
     */
    public static String getOcrUrl() {
        // The ppe flag alone chooses the URL; sIsDebug is not read here.
        if (sIsPpeEnv)
            return "https://h5.certpages.example/?x-tt-env=ppe_test";
        return "https://h5.certpages.example/?version=1_2_4";
    }

}
