// Stand-in for the Youku/uplayer player SDK (not served): callback for the start and end of a post-roll ad (true: handled).
package com.alipay.uplayer;

public interface OnPostADPlayListener {
    boolean onStartPlayPostAD(int owner);

    boolean onEndPlayPostAD(int owner);
}
