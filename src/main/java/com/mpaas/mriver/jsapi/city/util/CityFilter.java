package com.mpaas.mriver.jsapi.city.util;

import com.mpaas.mriver.jsapi.city.view.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Search of the city picker: a city matches when its name holds the input or one of its pinyin
 * spellings starts with it (case ignored).
 */
public class CityFilter {

    /**
     * Goes through the sections in display order; each section with matches is added to keysList
     * and to the returned map (with its matching cities in their order).
     */
    public static Map<String, List<City>> getMatchedCityList(CityMultiPinyinStore pinyinStore, String input,
                                                             List<String> keysList, List<String> sectionKeys,
                                                             Map<String, List<City>> groupedCities) {
        Map<String, List<City>> matched = new LinkedHashMap<>();
        if (input == null || sectionKeys == null || groupedCities == null) {
            return matched;
        }
        String lowerInput = input.toLowerCase(Locale.ROOT);
        for (String key : sectionKeys) {
            List<City> cities = groupedCities.get(key);
            if (cities == null) {
                continue;
            }
            List<City> sectionMatches = new ArrayList<>();
            for (City city : cities) {
                if (matches(pinyinStore, city, input, lowerInput)) {
                    sectionMatches.add(city);
                }
            }
            if (!sectionMatches.isEmpty()) {
                matched.put(key, sectionMatches);
                keysList.add(key);
            }
        }
        return matched;
    }

    private static boolean matches(CityMultiPinyinStore pinyinStore, City city, String input, String lowerInput) {
        if (city.name != null && city.name.contains(input)) {
            return true;
        }
        for (String spelling : pinyinStore.getSpellings(city)) {
            if (spelling.startsWith(lowerInput)) {
                return true;
            }
        }
        return false;
    }
}
