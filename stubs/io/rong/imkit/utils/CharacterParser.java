// Stand-in for RongCloud IMKit 5.x io.rong.imkit.utils.CharacterParser (SDK not served): Chinese
// text to pinyin for sorting, through the platform's ICU transliterator.
package io.rong.imkit.utils;

import android.icu.text.Transliterator;

public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** The pinyin of the text, syllables joined without spaces: "猫咪" gives "maomi". */
    public synchronized String getSelling(String text) {
        if (text == null) {
            return "";
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
