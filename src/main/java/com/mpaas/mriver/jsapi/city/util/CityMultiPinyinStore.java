package com.mpaas.mriver.jsapi.city.util;

import com.mpaas.mriver.jsapi.city.view.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The spellings a city can be searched by: its pinyin written whole ("beijing") and, when the pinyin
 * is split into syllables ("bei jing"), their initials ("bj"). Kept per pinyin once worked out.
 */
public class CityMultiPinyinStore {

    private final Map<String, List<String>> spellings = new HashMap<>();

    public List<String> getSpellings(City city) {
        if (city.pinyin == null) {
            return new ArrayList<>();
        }
        List<String> cached = spellings.get(city.pinyin);
        if (cached != null) {
            return cached;
        }
        List<String> result = new ArrayList<>();
        String[] syllables = city.pinyin.trim().toLowerCase(Locale.ROOT).split("[\\s'-]+");
        StringBuilder whole = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (String syllable : syllables) {
            if (syllable.isEmpty()) {
                continue;
            }
            whole.append(syllable);
            initials.append(syllable.charAt(0));
        }
        result.add(whole.toString());
        if (syllables.length > 1) {
            result.add(initials.toString());
        }
        spellings.put(city.pinyin, result);
        return result;
    }
}
