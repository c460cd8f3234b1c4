// Stand-in for the Youku video info (UPS) SDK (not served): head/tail points and audio languages of a video.
package com.youku.upsplayer.module;

public class Dvd {
    public String head;
    public String tail;
    public AudioLang[] audiolang;

    public static class AudioLang {
        public String langcode;
        public String lang;
        public String vid;
    }
}
