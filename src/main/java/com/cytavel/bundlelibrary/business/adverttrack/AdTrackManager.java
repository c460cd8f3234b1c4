/*
 * Keeps one process-wide copy of the latest valid tracking parts and formats them on demand. An
 * invalid update is ignored, so the previous value survives.
 */
package com.cytavel.bundlelibrary.business.adverttrack;

class AdTrackManager {
    private AdTrackInfo currentInfo = null;

    private AdTrackManager() {
    }

    static AdTrackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Joins the parts as first, third, second with the given separator
    String formatTrackValue(String separator) {
        // Returns empty text until a valid set has been stored.
        if (this.currentInfo == null || !this.currentInfo.isValid())
            return "";
        return this.currentInfo.getFirstPart() + separator + this.currentInfo.getThirdPart() + separator + this.currentInfo.getSecondPart();
    }

    void updateInfo(String firstPart, String secondPart, String thirdPart) {
        AdTrackInfo adTrackInfo = new AdTrackInfo(firstPart, secondPart, thirdPart);
        if (!adTrackInfo.isValid())
            return;
        this.currentInfo = adTrackInfo;
    }

    /**
     * Class initialisation of this holder creates the single instance once, when getInstance is
     * first called.
     */
    private static class InstanceHolder {
        private static final AdTrackManager INSTANCE = new AdTrackManager();
    }
}
