// Stand-in for the Youku video info (UPS) SDK (not served): the kinds of anti-theft report.
package com.youku.upsplayer.module;

public enum AntiTheftChainUtLogType {
    VODSTART,
    CKEYERROR
}
