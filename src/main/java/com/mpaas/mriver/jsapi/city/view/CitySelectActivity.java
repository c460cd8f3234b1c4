/*
 * Shows a searchable city list grouped by letter and reports the user's pick, or a cancel, to
 * ChooseCityProcessor under the serviceId from the launching Intent. onCreate reads flags and
 * optional city lists from Intent extras, reads the bundled mr_cities.json asset, and
 * setupCityData merges them into sectionKeys and groupedCities, then builds the adapter and the
 * side letter index (BladeView). When enabled, a one-shot AMap location fix fills the shared
 * locatedCity entry, which a local broadcast can also overwrite; both paths refresh the adapter.
 * Typing filters the lists through CityFilter, and clearing the text restores the full data.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.city.ChooseCityProcessor;
import com.mpaas.mriver.jsapi.city.ChooseCityResponseModel;
import com.mpaas.mriver.jsapi.city.util.CityFilter;
import com.mpaas.mriver.jsapi.city.util.CityMultiPinyinStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

/**
 * 城市选择的Activity
 */
public class CitySelectActivity extends BaseFragmentActivity implements TextWatcher {
    // 用于更新“当前”定位城市的广播
    public static final String ACTION_SET_LOCATED_CITY = "com.mpaas.internal.setLocatedCity";

    private ListView listView;
    /**
     * One shared instance handed to the adapter; the location callback, the broadcast receiver and
     * the retry path change it in place and then notify the adapter, so this reference must not be
     * replaced. A null adcode is treated as "not located yet".
     */
    private City locatedCity = new City();
    private List<City> hotCities;
    /**
     * Section key (upper-case letter) to its cities; with sectionKeys this is the unfiltered data
     * that refreshCityData restores when the search text is cleared.
     */
    private Map<String, List<City>> groupedCities;
    /**
     * Ordered keys for the list and the side index: the located-city key if enabled, the hot-city
     * key if present, then each letter A–Z that has cities.
     */
    private List<String> sectionKeys;
    /**
     * Fixed A–Z order in which setupCityData looks up sections; any other key, such as a digit
     * from a pinyin first character, is never shown.
     */
    private String[] alphabet = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};
    private CityDataAdapter adapter;
    private CityMultiPinyinStore pinyinStore = new CityMultiPinyinStore();
    private AUSearchInputBox searchInputBox;
    private BladeView bladeView;
    private View noResultView;
    /**
     * Read from the Intent extra and put into every ChooseCityResponseModel so the response
     * matches the pending request.
     */
    private String serviceId;

    // Flags
    private boolean showHotCities = true;
    private boolean showLocatedCity = true;
    /**
     * Set from the "setLocatedCity" extra; gates sendLocatedEvent.
     */
    private boolean shouldFireLocatedEvent = false;
    private String searchHint;

    private AMapLocationClient locationClient;

    /**
     * For ACTION_SET_LOCATED_CITY, the intent is ignored when locatedCityId is null;
     * locatedCityName is always copied, even when null, while locatedCityAdCode is applied only
     * when non-empty, so an earlier adcode survives.
     */
    private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RVLogger.d("CitySelectActivity", "received setLocatedCity event");
            final String action = intent.getAction();
            if (ACTION_SET_LOCATED_CITY.equals(action)) {
                String cityId = intent.getStringExtra("locatedCityId");
                if(cityId==null){
                    RVLogger.d("CitySelectActivity", "invalid locatedCityId " + cityId);
                    return;
                }

                String cityName = intent.getStringExtra("locatedCityName");
                locatedCity.name = cityName;
                String adcode = intent.getStringExtra("locatedCityAdCode");
                if (!TextUtils.isEmpty(adcode)) {
                    locatedCity.adcode = adcode;
                }

                // The adapter holds the same locatedCity object, so a redraw is enough to show the
                // new values.
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Last seen list width; starts at 0, so the first layout pass with a real width computes the
     * hot-city cell width.
     */
    private int listWidth = 0;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity; the failure response still tells the waiting
        // caller that nothing was chosen.
        super.onBackPressed();

        // User didn't select
        ChooseCityResponseModel responseModel = new ChooseCityResponseModel(serviceId);
        responseModel.success = false;
        ChooseCityProcessor.getInstance().handleResponse(responseModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_city_select);
        listView = (ListView) findViewById(R.id.list);
        searchInputBox = (AUSearchInputBox) findViewById(R.id.search_bar);
        noResultView = findViewById(R.id.search_no_result);

        // Placeholder text shown in the located row until a location fix or a broadcast replaces
        // it.
        locatedCity.name = getString(R.string.mr_locate_in_progress);
        searchHint = getString(R.string.city_search_box_hint);

        // Determine hot cities cell width
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires repeatedly; comparing with listWidth recomputes only when
                // the width actually changed.
                int width = listView.getWidth();
                if (width == listWidth) {
                    return;
                } else {
                    listWidth = width;
                }

                // subtract 6 margins of 6dip and 16dip more, then split into 3 cells
                int cellWidth = width - (DimensionUtil.dip2px(getApplicationContext(), 16) +
                        DimensionUtil.dip2px(getApplicationContext(), 6) * 6);
                // Example at density 3 with a 1080px list: 16dip is 48px, six 6dip margins are
                // 108px, 1080 - 156 = 924, and 924 / 3 = 308px per hot-city cell.
                cellWidth = cellWidth / 3;

                // adapter stays null until setupCityData runs; setting it on the list again makes
                // the list rebuild its rows with the new cell width.
                if (adapter != null) {
                    adapter.setHotCityCellWidth(cellWidth);

                    // Reset adapter
                    listView.setAdapter(adapter);
                }
            }
        });

        // search box
        initSearchBox();

        // Registered here and unregistered in onDestroy, so located-city updates are accepted for
        // the activity's whole lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SET_LOCATED_CITY);
        LocalBroadcastManager.getInstance(this).registerReceiver(cityReceiver, filter);

        Intent intent = getIntent();

        // Flags must be read before setupCityData and the showLocatedCity check below, since they
        // decide which sections exist.
        readIntentFlags(intent);

        serviceId = intent.getStringExtra("serviceId");

        // hotCities 和 cities 可能有 null
        JSONArray hotCityArray = parseHotCities(intent);
        // When present, these cities replace the asset's letter sections entirely; null means
        // absent or unparsable.
        Map<String, List<City>> citiesFromIntent = parseCities(intent);

        // 总是要读取 cities.json 和 hotCities
        String cityJson = readCitiesJson();

        // If the asset is empty or unreadable, setupCityData is skipped and adapter, sectionKeys
        // and groupedCities stay null.
        if(!TextUtils.isEmpty(cityJson)) {
            JSONObject jsonObject = JSON.parseObject(cityJson);
            // 如果 hotCities 是 null，试图从 json 文件中获取
            if(hotCityArray == null && jsonObject.containsKey("hot")){
                hotCityArray = jsonObject.getJSONArray("hot");
            }
            setupCityData(jsonObject, hotCityArray, citiesFromIntent);
        }

        if (showLocatedCity) {
            // start location service to locate current city
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is only set once startLocation has run.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cityReceiver);
    }

    /**
     * Reads the asset fully into memory in 8 KB chunks and decodes it with
     * ByteArrayOutputStream.toString, which uses the platform default charset; returns null on a
     * read error.
     */
    private String readCitiesJson() {
        InputStream is = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        String json = null;
        try {
            is = getAssets().open("mr_cities.json");

            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream; any other count is copied as is.
            while((len = is.read(buffer)) != -1){
                output.write(buffer, 0, len);
            }
            json = output.toString();
        } catch (IOException e) {
            RVLogger.debug("CitySelectActivity", "exception in reading cities data");
            return null;
        } finally {
            // Close errors are only logged; the text already read is still returned.
            try {
                if (is != null) {
                    is.close();
                }
                output.close();
            } catch (Exception e) {
                RVLogger.debug("CitySelectActivity", "exception in closing streams");
            }
        }

        return json;
    }

    /**
     * Returns null when the extra is absent or cannot be parsed, which lets onCreate fall back to
     * the asset's "hot" array.
     */
    private static JSONArray parseHotCities(Intent intent) {
        String hotCitiesJson = intent.getStringExtra("hotCities");
        if (hotCitiesJson == null) {
            return null;
        } else {
            JSONArray hotCities = null;
            try {
                hotCities = JSON.parseArray(hotCitiesJson);
            } catch (Exception e) {
                RVLogger.w("CitySelectActivity", "Error parsing hotCities from Intent");
            }

            return hotCities;
        }
    }

    /**
     * Sorts the cities by pinyin ignoring case, with null pinyin first, then groups them by the
     * upper-cased first character. Example: "beijing" and "Baoding" both land under "B", ordered
     * Baoding then beijing, because "baoding" sorts before "beijing". Any parse error returns null
     * so the asset is used instead.
     */
    private Map<String, List<City>> parseCities(Intent intent) {
        String citiesJson = null;
        if (intent != null) {
            citiesJson = intent.getStringExtra("cities");
        }
        if (citiesJson == null) return null;

        try {
            List<City> cities = JSON.parseArray(citiesJson, City.class);
            // Sort by pinyin
            Collections.sort(cities, new Comparator<City>() {
                @Override
                public int compare(City o1, City o2) {
                    if (o1.pinyin == null && o2.pinyin == null) {
                        return 0;
                    } else if (o1.pinyin == null) {
                        return -1;
                    } else if (o2.pinyin == null) {
                        return 1;
                    }
                    return o1.pinyin.compareToIgnoreCase(o2.pinyin);
                }
            });

            // Map order does not matter here; setupCityData later reads the sections in alphabet
            // order.
            Map<String, List<City>> groupedCities = new HashMap<>();
            for (City city : cities) {
                // Cities with null or empty pinyin are dropped; they would have no key.
                if (city.pinyin == null || city.pinyin.isEmpty()) continue;
                char keyChar = city.pinyin.charAt(0);
                // Example: pinyin "shanghai" gives 's', and then key "S".
                String key = String.format("%c", keyChar).toUpperCase();
                if (!groupedCities.containsKey(key)) {
                    groupedCities.put(key, new ArrayList<City>());
                }
                groupedCities.get(key).add(city);
            }
            return groupedCities;
        } catch (Exception e) {
            RVLogger.w("CitySelectActivity", "Error parsing cities");
            return null;
        }
    }

    /**
     * Builds the section list and groups, then the adapter, its selection listener and the side
     * index; everything that reads adapter depends on this having run.
     */
    private void setupCityData(JSONObject jsonObject,
                               JSONArray hotCityArray,
                               Map<String, List<City>> citiesFromIntent) {

        List<String> sectionKeys = new ArrayList<>();
        Map<String, List<City>> groupedCities = new HashMap<>();

        // Walking alphabet yields sorted keys and drops any group whose key is not A–Z.
        for (String key : alphabet) {
            // Intent 中指定了 cities
            if (citiesFromIntent != null) {
                // Cities from the Intent take precedence; the asset's letter sections are not used
                // at all in this branch.
                if (!citiesFromIntent.containsKey(key)) {
                    // skip missing sections
                    continue;
                }
                groupedCities.put(key, citiesFromIntent.get(key));
            } else {
                // Each letter section in the asset is expected to be a JSON array of city objects
                // under its letter key.
                if (!jsonObject.containsKey(key)) {
                    // skip missing sections
                    continue;
                }

                List<City> sectionCities = new ArrayList<>();
                groupedCities.put(key, sectionCities);
                JSONArray citiesJsonArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < citiesJsonArray.size(); i++) {
                    sectionCities.add(citiesJsonArray.getObject(i, City.class));
                }
            }

            sectionKeys.add(key);
        }

        // Hot cities come from the intent or the json file
        List<City> hotCities = null;
        // The hot section exists only when the flag allows it and the array is non-empty;
        // otherwise hotCities stays null.
        if (showHotCities && hotCityArray != null && hotCityArray.size() > 0) {
            hotCities = new ArrayList<>();
            for (int i = 0; i < hotCityArray.size(); i++) {
                hotCities.add(hotCityArray.getObject(i, City.class));
            }

            // Hot city section goes before the letters
            sectionKeys.add(0, "热门");
        }

        // Located city section goes first
        if (showLocatedCity) {
            // Inserting at index 0 after the hot key puts the located key first, e.g. [A, B] to
            // [hot, A, B] to [located, hot, A, B].
            sectionKeys.add(0, "当前");
        }

        this.hotCities = hotCities;
        this.sectionKeys = sectionKeys;
        this.groupedCities = groupedCities;

        // The located row is passed only when showLocatedCity is set; otherwise the adapter gets
        // null.
        adapter = new CityDataAdapter(this, showLocatedCity ? locatedCity : null, hotCities, sectionKeys, groupedCities);
        adapter.setOnCitySelectedListener(new CityDataAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                // Identity check on the shared object: tapping the located row while its adcode is
                // still null, whether in progress or failed, restarts location instead of
                // returning a result.
                if (city == locatedCity && locatedCity.adcode == null) {
                    // Location failed. Locate again.
                    locatedCity.name = getString(R.string.mr_locate_in_progress);
                    adapter.notifyDataSetChanged();
                    startLocation();
                    return;
                }

                // 回调选择结果
                ChooseCityResponseModel responseModel = new ChooseCityResponseModel(serviceId);
                responseModel.success = true;
                responseModel.city = city;
                // The processor receives the chosen city, which may come from the filtered search
                // results, and the activity then closes.
                ChooseCityProcessor.getInstance().handleResponse(responseModel);
                finish();
            }
        });

        // The side index shows the same keys as the list, including the located and hot keys.
        setupBladeView(sectionKeys.toArray(new String[sectionKeys.size()]));
    }

    private void readIntentFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        // Defaults: hot and located sections shown, located-complete broadcast off.
        showHotCities = intent.getBooleanExtra("showHotCities", true);
        showLocatedCity = intent.getBooleanExtra("showLocatedCity", true);
        shouldFireLocatedEvent = intent.getBooleanExtra("setLocatedCity", false);
    }

    private void initSearchBox() {
        // The activity itself is the TextWatcher; only onTextChanged does any work.
        this.searchInputBox.getSearchEditView().addTextChangedListener(this);
        this.searchInputBox.getSearchEditView().setHint(searchHint);
        this.searchInputBox.setVisibility(View.VISIBLE);
        if (this.searchInputBox != null) {
            this.searchInputBox.getSearchEditView().requestFocus();
        }
    }

    private void setupBladeView(String[] letters) {
        bladeView = (BladeView) findViewById(R.id.blade);
        bladeView.setLetters(letters);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // The adapter maps a side-index key to the list position of that section's header.
                int pos = adapter.getPositionFromSection(s);
                listView.setSelection(pos);
            }
        });
    }

    @SneakyThrows
    private void startLocation() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot request with address data, so a successful result carries adcode and city name.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        // A new client is created on every call, including retries from the located row, replacing
        // the field.
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means success; on failure only the name changes and adcode keeps
                // its previous value, so a row that was never located can be tapped to retry.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    locatedCity.adcode = aMapLocation.getAdCode();
                    locatedCity.name = aMapLocation.getCity();
                    locatedCity.latitude = aMapLocation.getLatitude();
                    locatedCity.longitude = aMapLocation.getLongitude();

                    sendLocatedEvent(locatedCity);
                } else {
                    locatedCity.name = getString(R.string.mr_location_failure);
                }
                adapter.notifyDataSetChanged();
                // Stops after the first callback, matching the one-shot option.
                locationClient.stopLocation();
            }
        });

        locationClient.startLocation();
    }

    /**
     * Broadcasts the located adcode and coordinates only when the launching Intent asked for it;
     * the id is the first 8 characters of a random UUID.
     */
    private void sendLocatedEvent(City city) {
        if (!shouldFireLocatedEvent) {
            RVLogger.d("CitySelectActivity", "Not firing located complete event");
            return;
        }
        // Send locate complete event
        String uuid = UUID.randomUUID().toString().substring(0, 8);
        Intent intent = new Intent();
        intent.setAction("com.mpaas.internal.location.complete");
        intent.putExtra("id", uuid);
        intent.putExtra("adcode", city.adcode);
        intent.putExtra("longitude", city.longitude);
        intent.putExtra("latitude", city.latitude);
        intent.putExtra("serviceId", serviceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so whitespace-only input counts as empty.
        String theFieldInput = s.toString().trim();

        // Empty
        if (theFieldInput.length() == 0) {
            // Empty input scrolls to the top, hides the no-result view and restores the full data.
            listView.setSelection(0);
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            refreshCityData();
            return;
        }

        List<String> keysList = new ArrayList<String>();
        // CityFilter fills keysList with the matched section keys and returns the matches grouped
        // by key, always searching the full unfiltered data.
        Map<String, List<City>> sortedCity = CityFilter.getMatchedCityList(pinyinStore, theFieldInput, keysList, sectionKeys, groupedCities);

        if (sortedCity == null || sortedCity.isEmpty()) {
            // 无搜索结果
            noResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // 有搜索结果，刷新blade view和adapter data
            listView.setVisibility(View.VISIBLE);
            listView.requestFocusFromTouch();
            listView.setSelection(0);

            noResultView.setVisibility(View.GONE);

            // 刷新adapter data
            adapter.setData(null, null, keysList, sortedCity);

            // 刷新blade view
            String[] letters = new String[keysList.size()];
            // Search results omit the located and hot rows (setData gets null for both), and the
            // side index shows only the matched keys.
            bladeView.setLetters(keysList.toArray(letters));
            bladeView.requestLayout();

            // The list grabbed focus through requestFocusFromTouch above, so focus returns to the
            // search box to keep typing working.
            searchInputBox.getSearchEditView().requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void refreshCityData() {
        // Restores the unfiltered data, with the located and hot rows shown according to the
        // flags.
        adapter.setData(showLocatedCity ? locatedCity : null, hotCities, sectionKeys, groupedCities);
        // 刷新blade view
        String[] letters = new String[sectionKeys.size()];
        bladeView.setLetters(sectionKeys.toArray(letters));
        bladeView.requestLayout();
    }
}
