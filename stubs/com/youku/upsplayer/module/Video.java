// Stand-in for the Youku video info (UPS) SDK (not served): the video part of a video info answer.
package com.youku.upsplayer.module;

public class Video {
    public String title;
    public long id;
    public String encodeid;
    public String category_letter_id;
    public int category_id;
    public Subcategory[] subcategories;
    public double seconds;
    public String transfer_mode;
    public String[] type;
    public String vrType;
    public String logo;
    public String ctype;
    /** Stream types by audio language code. */
    public java.util.Map<String, java.util.List<String>> stream_types;

    /** The stream types offered for one audio language; null when the language has none. */
    public java.util.List<String> getStreamByLanguage(String lang) {
        if (stream_types == null || lang == null) {
            return null;
        }
        return stream_types.get(lang);
    }

    public static class Subcategory {
        public String id;
        public String name;
    }
}
