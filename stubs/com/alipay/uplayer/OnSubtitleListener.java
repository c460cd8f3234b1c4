// Stand-in for the Youku/uplayer player SDK (not served): callback for a subtitle line to show.
package com.alipay.uplayer;

public interface OnSubtitleListener {
    void onSubtitleUpdate(AssSubtitle subtitle);
}
