package com.cytavel.userbundle.business.contact.utils;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin, used to file contacts under the first letter of their name.
 */
public class CharacterParser {

    private static Transliterator transliterator;

    /**
     * The pinyin of the text in lower case, syllables joined without spaces ("张三" gives
     * "zhangsan"); Latin letters stay as they are. Null gives null.
     */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
