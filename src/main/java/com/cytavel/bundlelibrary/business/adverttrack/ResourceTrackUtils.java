/*
 * Public entry point to the package-private tracking manager: it stores the parts and reads them
 * back joined by a fixed or a caller-given separator.
 */
package com.cytavel.bundlelibrary.business.adverttrack;

public class ResourceTrackUtils {
    private static final String SEPARATOR = "-_-";

    public static String getDefaultTrackValue() {
        return AdTrackManager.getInstance().formatTrackValue(SEPARATOR);
    }

    public static String getTrackValue(String separator) {
        return AdTrackManager.getInstance().formatTrackValue(separator);
    }

    /**
     * An incomplete set is dropped, and the earlier value stays.
     */
    public static void setTrackInfo(String firstPart, String secondPart, String thirdPart) {
        AdTrackManager.getInstance().updateInfo(firstPart, secondPart, thirdPart);
    }
}
