package com.cytavel.bundlelibrary.web.hybrid.model;

/**
 * One entry of the config centre's white-screen check list (hitch module): pages whose url
 * contains {@link #url} are captured after {@code settings.interval} seconds and searched for a
 * blank area.
 */
public class WhiteScreenModel {

    public String url;

    public Settings settings;

    public static class Settings {
        /** Seconds after the page starts loading; zero or less turns the check off. */
        public int interval;
        /** How far a pixel may be from white and still count as blank. */
        public int count;
        /** The capture is scaled down by this factor before the search. */
        public int scale;
        /** Number of parts the capture is split into; zero or less turns the check off. */
        public int divide;
        /** Percentage of blank parts that makes the page a white screen. */
        public int rate;
        /** 1 uploads the capture with the report. */
        public int upload;
    }
}
