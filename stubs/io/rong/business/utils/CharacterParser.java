// Stand-in for the RongCloud demo-app (SealTalk) io.rong.business.utils.CharacterParser (source
// module, not served): Chinese text to pinyin, through the platform's ICU transliterator.
package io.rong.business.utils;

import android.icu.text.Transliterator;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The pinyin of the text, syllables joined without spaces: "猫咪" gives "maomi". */
    public synchronized String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
