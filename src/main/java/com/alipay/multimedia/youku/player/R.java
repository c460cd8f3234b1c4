package com.alipay.multimedia.youku.player;

public final class R {

    private R()
    {
    }
}
