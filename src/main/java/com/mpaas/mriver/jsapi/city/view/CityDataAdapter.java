/*
 * Flattens an optional current city, an optional hot-city list and keyed city groups into one
 * list, using three view types: section header, grid cell and city row. initData counts the rows,
 * then buildSectionIndex maps positions to header titles, keys to header positions, and stores the
 * keyed headers' positions in ascending order. getCityAt binary-searches those positions to find a
 * row's group and offset. With both optional parts present, positions 0–3 are current header,
 * current cell, hot header and hot grid, and the keyed groups start at 4. Taps on grid cells and
 * rows pass a double-tap guard before reaching the listener.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.jsapi.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * City list data adapter
 */
public class CityDataAdapter extends BaseAdapter {

    /**
     * Called with the city from the current-city cell, a hot-city cell or a city row.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(City city);
    }

    /**
     * Holds the text view. It is stored as the view tag for header and row views only, not for
     * grid views.
     */
    public class VH {
        public TextView tv;
    }

    private final Context context;

    // data fields
    private City currentCity;
    private List<City> hotCities;
    /**
     * Only keys that appear both in sectionKeys and in this map get a header.
     */
    private Map<String, List<City>> citiesByKey;
    /**
     * Gives the display order of the keyed groups.
     */
    private List<String> sectionKeys;
    private int itemCount;
    /**
     * Holds ascending positions of the keyed headers, trimmed to the filled length, which
     * Arrays.binarySearch requires.
     */
    private int[] sectionPositions;
    /**
     * Zero leaves the cell's layout width as inflated.
     */
    private int hotCityWidth = 0;
    /**
     * Maps each header position to its title, including the current-city and hot-city headers.
     */
    private Map<Integer, String> sectionTitles = new HashMap<>();
    /**
     * Maps each key to its header position. The current and hot headers use the two fixed keys set
     * in buildSectionIndex.
     */
    private final Map<String, Integer> sectionIndexByKey = new HashMap<>();
    private OnCitySelectedListener onCitySelectedListener;

    public CityDataAdapter(Context context, City currentCity, List<City> hotCities, List<String> citySections, Map<String, List<City>> citiesByKey) {
        this.context = context;
        initData(currentCity, hotCities, citySections, citiesByKey);
    }

    /**
     * For example, with a current city, hot cities and {A: 3 cities, B: 2 cities}, the count is 2
     * + 2 + 2 + 5 = 11. Every key in the map is counted here.
     */
    private int computeItemCount() {
        int count = 0;
        if (currentCity != null) {
            count += 2; // section "current location" + current location cell
        }
        if (hotCities != null) {
            count += 2; // section "hot cities" + hot city cell
        }
        if (citiesByKey != null) {
            count += citiesByKey.keySet().size(); // section headers
            for (List<City> list : citiesByKey.values()) {
                count += list.size(); // city cells
            }
        }
        return count;
    }

    /**
     * Builds a 3-column grid; the row count is size/3 + 1, so both 6 and 7 cities give 3 rows.
     */
    private View createHotCitiesView(ViewGroup parent, List<City> cities) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View hotCitiesView = inflater.inflate(R.layout.mr_item_hotcities, parent, false);
        GridLayout gridLayout = (GridLayout) hotCitiesView.findViewById(R.id.gridLayout);

        gridLayout.setColumnCount(3);
        gridLayout.setUseDefaultMargins(true);
        gridLayout.setRowCount((cities.size() / 3) + 1);

        for (final City city : cities) {
            View v = inflater.inflate(R.layout.mr_item_hot_city, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                // Each cell gets its own guard, so a quick tap on one cell does not block another
                // cell.
                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!doubleTap.checkNotDoubleTap()) {
                        return;
                    }
                    notifyCitySelected(city);
                }
            });
            TextView tv = v.findViewById(R.id.text);
            if (hotCityWidth != 0) {
                tv.getLayoutParams().width = hotCityWidth;
            }
            tv.setText(city.name);
            gridLayout.addView(v);
        }
        return hotCitiesView;
    }

    private void notifyCitySelected(City city) {
        if (onCitySelectedListener != null) {
            onCitySelectedListener.onCitySelected(city);
        }
    }

    /**
     * The order matters here: itemCount is computed first, then sectionPositions is sized from the
     * section keys minus one each for the current and hot entries. buildSectionIndex then fills it
     * and trims it to the headers actually written.
     */
    private void initData(City currentCity, List<City> hotCities, List<String> sectionKeys, Map<String, List<City>> citiesByKey) {
        this.currentCity = currentCity;
        this.hotCities = hotCities;
        this.citiesByKey = citiesByKey;
        this.sectionKeys = sectionKeys;
        this.itemCount = computeItemCount();

        // let's create positions index
        int sectionCount = sectionKeys.size();
        if (currentCity != null) {
            sectionCount--;
        }
        if (hotCities != null) {
            sectionCount--; // do not add hot city section to position index, it's handled separately
        }
        sectionPositions = new int[sectionCount];

        // setData reuses these maps, so clearing them drops positions left from the previous data.
        sectionTitles.clear();
        sectionIndexByKey.clear();
        buildSectionIndex();
    }

    private boolean isSectionHeader(int position) {
        return sectionTitles.containsKey(position);
    }

    private String getSectionTitle(int position) {
        return sectionTitles.get(position);
    }

    /**
     * section is the running list position. Each header takes the next position, and the following
     * group's rows come after it.
     */
    private void buildSectionIndex() {
        int idx = 0;
        int section = 0;
        if (currentCity != null) {
            int sKey = section;
            sectionTitles.put(sKey, "你所在的地区");
            sectionIndexByKey.put("当前", sKey);
            // The current city block is always first, so its two rows occupy positions 0 and 1.
            section = 2; // section header and city item
        }
        if (hotCities != null) {
            int sKey = section;
            sectionTitles.put(sKey, "热门城市");
            sectionIndexByKey.put("热门", sKey);
            section += 2; // section header and city item
        }

        for (String key : sectionKeys) {
            if (citiesByKey.containsKey(key)) {
                int index = section;
                sectionTitles.put(index, key);
                sectionIndexByKey.put(key, index);
                sectionPositions[idx++] = index;
                // Advances past this group's cities plus its header; with A at 4 holding 3 cities,
                // the next header lands at 8.
                section += citiesByKey.get(key).size() + 1;
            }
        }
        sectionPositions = Arrays.copyOf(sectionPositions, idx);
    }

    /**
     * The hot grid sits right after its header, at position 1 or 3, depending on whether the
     * current-city block comes before it.
     */
    private boolean isHotCitiesPosition(int position) {
        if (currentCity == null) {
            return (hotCities != null) && position == 1;
        } else {
            return (hotCities != null) && position == 3;
        }
    }

    /**
     * This is used for type 2 positions, which lie after the first keyed header.
     */
    private City getCityAt(int position) {
        // find first index greater than this position
        int sectionIdx = Arrays.binarySearch(sectionPositions, position);
        if (sectionIdx >= 0) {
            // this is section
            return null;
        }
        // For example, with positions [4, 8] and position 6, binarySearch returns -2. That gives
        // an insertion point of 1 and section 4, so posInSection = 6 - 4 - 1 = 1, the second city
        // of A.
        int insertionPoint = -sectionIdx - 1; // index of the first element greater than the key, or a.length if all elements in the array are less than the specified key
        int prevIdx = insertionPoint - 1; // section before this position

        int section = sectionPositions[prevIdx];
        int posInSection = position - section - 1; // skip section header

        RVLogger.debug("Adapter", "pos " + position + " section " + section + " idx " + posInSection);

        String key = sectionTitles.get(section);
        return citiesByKey.get(key).get(posInSection);
    }

    private boolean isCurrentCityPosition(int position) {
        return (currentCity != null) && position == 1;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Cities are delivered only through the listener, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 is a header, 1 is a current-city or hot-city grid, and 2 is a city row; this matches
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return 0;
        } else if (isHotCitiesPosition(position) || isCurrentCityPosition(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * An unknown key gives 0, the top of the list.
     */
    public int getPositionFromSection(String k) {
        if (sectionIndexByKey.containsKey(k)) {
            return sectionIndexByKey.get(k);
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        int type = getItemViewType(position);

        // Type 1 grids are rebuilt with their cities on every call, so a recycled grid never keeps
        // the cells it was built with.
        if (v == null || type == 1) {
            LayoutInflater inflater = LayoutInflater.from(context);

            if (type == 0) {
                // section header item
                v = inflater.inflate(R.layout.mr_item_section, parent, false);
                VH vh = new VH();
                vh.tv = v.findViewById(R.id.text);
                v.setTag(vh);
            } else if (type == 2) {
                // city item
                v = inflater.inflate(R.layout.mr_item_city, parent, false);
                VH vh = new VH();
                vh.tv = v.findViewById(R.id.city);
                v.setTag(vh);
            } else if (type == 1) {
                // current city
                // hotCities category (may contain one item or more depending if it's current city)
                List<City> cities = null;
                if (isHotCitiesPosition(position)) {
                    cities = hotCities;
                } else {
                    cities = Collections.singletonList(currentCity);
                }
                v = createHotCitiesView(parent, cities);
            }
        }

        if (type == 0) {
            // section header item
            String category = getSectionTitle(position);
            VH vh = (VH) v.getTag();
            vh.tv.setText(category);
        } else if (type == 2) {
            // city item
            final City city = getCityAt(position);
            if (city != null) {
                VH vh = (VH) v.getTag();
                vh.tv.setText(city.name);
                // The listener is replaced on each bind, so a recycled row reports the city it now
                // shows.
                v.setOnClickListener(new View.OnClickListener() {
                    private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                    @Override
                    public void onClick(View v) {
                        if (!doubleTap.checkNotDoubleTap()) {
                            return;
                        }
                        notifyCitySelected(city);
                    }
                });
            }
        } else if (type == 1) {
            // current city
            // hotCities category (may contain one item or more depending if it's current city)
            // need to set current city
            if (isCurrentCityPosition(position)) {
                // The current-city grid holds a single cell, so child 0 is the one whose text is
                // set.
                GridLayout g = v.findViewById(R.id.gridLayout);
                TextView tv = g.getChildAt(0).findViewById(R.id.text);
                tv.setText(currentCity.name);
            }
        }

        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 3; // Count of different layouts - 3
    }

    /**
     * Rebuilds every index from the new data and then refreshes the list.
     */
    public void setData(City currentCity, List<City> hotCities, List<String> citySections, Map<String, List<City>> citiesByKey) {
        initData(currentCity, hotCities, citySections, citiesByKey);
        notifyDataSetChanged();
    }

    /**
     * Applies to grids built after this call. Because grids are rebuilt on each getView, the next
     * bind picks up the new width.
     */
    public void setHotCityCellWidth(int cellWidth) {
        this.hotCityWidth = cellWidth;
    }

    public void setOnCitySelectedListener(OnCitySelectedListener l) {
        this.onCitySelectedListener = l;
    }
}
