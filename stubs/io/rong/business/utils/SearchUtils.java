// Stand-in for the RongCloud demo-app (SealTalk) io.rong.business.utils.SearchUtils (source
// module, not served): the pinyin forms a name is searched by.
package io.rong.business.utils;

import android.icu.text.Transliterator;

public class SearchUtils {
    private static final Transliterator TRANSLITERATOR = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    private static synchronized String[] syllables(String text) {
        String latin = TRANSLITERATOR.transliterate(text).trim();
        return latin.isEmpty() ? new String[0] : latin.split("\\s+");
    }

    /** The full pinyin without spaces: "猫咪屋" gives "maomiwu"; null gives "". */
    public static String fullSearchableString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String syllable : syllables(text)) {
            builder.append(syllable);
        }
        return builder.toString();
    }

    /** The first letter of each syllable: "猫咪屋" gives "mmw"; null gives "". */
    public static String initialSearchableString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String syllable : syllables(text)) {
            builder.append(syllable.charAt(0));
        }
        return builder.toString();
    }
}
