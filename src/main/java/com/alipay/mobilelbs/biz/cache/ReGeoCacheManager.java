/*
 * Caches reverse-geocoding results in an LRUCache whose capacity comes from config. The outer key
 * is built from the coordinates and level, and each value is a map from level string to model. The
 * cache is persisted to shared preferences as Base64 of the Java-serialized cache. The constructor
 * posts a background load, and its result is merged with entries added in the meantime. Each
 * insert marks the cache changed and posts a save of a cloned copy. Each lookup first resizes the
 * cache if the configured size has changed. Levels below 6 are raised to 6 on both insert and
 * lookup, so they share one slot.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;
import com.alipay.mobilelbs.biz.util.LRUCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReGeoCacheManager
{
  private static final String REGEOCODE_SP_FILENAME = "regeocode_sp_filename";
  private static final String REGEOCODE_SP_KEYNAME = "regeocode_sp_keyname";
  private static final String TAG = "ReGeoCacheManager";
  /**
   * Dirty flag. Every insert sets it, and saveCacheToSharedPreference clears it before posting a
   * write.
   */
  private AtomicBoolean isCacheUpdate = new AtomicBoolean(false);
  /**
   * Outer key from getRegeoKeyByRegeoVersionAndLatLonPoint. The inner key is the level as a
   * decimal string, for example "6".
   */
  private LRUCache<String, Map<String, ReGeocodeModel>> mReGeocodeCache = new LRUCache(LBSSwitchConfig.getConfigRegeoCacheSize());

  public ReGeoCacheManager()
  {
    getCacheFromSharedPreference();
  }

  // Merges the entries collected since start-up into the cache restored from preferences
  private synchronized void adjustLRUCache(LRUCache<String, Map<String, ReGeocodeModel>> restoredCache)
  {
    // Walks the entries added since start-up. Keys absent from the restored cache are copied in
    // whole. For shared keys, only levels missing from the restored inner map are added, so on a
    // clash the restored model wins. A null restored inner map is replaced by a new one, and null
    // current maps are skipped.
    Iterator entryIterator = this.mReGeocodeCache.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if (entry == null)
        continue;
      if (restoredCache.containsKey(entry.getKey()))
      {
        Map restoredLevels = (Map)restoredCache.get(entry.getKey());
        Map currentLevels = (Map)entry.getValue();
        if (currentLevels == null)
          continue;
        if (restoredLevels == null)
        {
          restoredLevels = new HashMap();
          ((LRUCache)restoredCache).put(entry.getKey(), restoredLevels);
        }
        Iterator levelIterator = currentLevels.entrySet().iterator();
        while (levelIterator.hasNext())
        {
          Map.Entry levelEntry = (Map.Entry)levelIterator.next();
          if (levelEntry == null)
            continue;
          if (restoredLevels.containsKey(levelEntry.getKey()))
            continue;
          restoredLevels.put(levelEntry.getKey(), levelEntry.getValue());
        }
      }
      else
      {
        ((LRUCache)restoredCache).put(entry.getKey(), entry.getValue());
      }
    }
    // The restored cache replaces the current one along with its saved capacity. initCacheMap
    // resizes it on the next lookup if that capacity differs from config.
    this.mReGeocodeCache.clear();
    this.mReGeocodeCache = restoredCache;
  }

  private synchronized LRUCache<String, Map<String, ReGeocodeModel>> cloneLRUCache()
  {
    // Builds a copy with the same capacity and a new inner map per key, cloning each model, so the
    // serializer shares no inner map with the live cache.
    LRUCache copy = new LRUCache(this.mReGeocodeCache.getmCacheSize());
    Iterator entryIterator = this.mReGeocodeCache.entrySet().iterator();
    while (entryIterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      if (entry == null)
        continue;
      Map levels = (Map)entry.getValue();
      Map levelsCopy = new HashMap();
      Iterator levelIterator = levels.entrySet().iterator();
      while (levelIterator.hasNext())
      {
        Map.Entry levelEntry = (Map.Entry)levelIterator.next();
        if (levelEntry == null)
          continue;
        ReGeocodeModel model = (ReGeocodeModel)levelEntry.getValue();
        levelsCopy.put(levelEntry.getKey(), model.clone());
      }
      copy.put(entry.getKey(), levelsCopy);
    }
    return copy;
  }

  private LRUCache<String, Map<String, ReGeocodeModel>> getCacheFromSP()
  {
    try
    {
      // Load failures of any kind are logged and return null, which the posted runnable treats as
      // nothing to merge.
      String encoded = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("regeocode_sp_filename", 0).getString("regeocode_sp_keyname", "");
      if (TextUtils.isEmpty(encoded))
        return null;
      byte[] bytes = Base64.decode(encoded);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      ObjectInputStream objectStream = new ObjectInputStream(byteStream);
      LRUCache cache = (LRUCache)objectStream.readObject();
      objectStream.close();
      byteStream.close();
      return cache;
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "getCacheFromSP, msg=" + e);
      return null;
    }
  }

  private void initCacheMap()
  {
    // The cache is rebuilt only when the configured size differs from the current capacity.
    // Negative sizes become 0, which leaves an empty cache that makes inserts and lookups return
    // early.
    int cacheSize = LBSSwitchConfig.getConfigRegeoCacheSize();
    if (cacheSize == this.mReGeocodeCache.getmCacheSize())
      return;
    if (cacheSize < 0)
      cacheSize = 0;
    LRUCache resized = new LRUCache(cacheSize);
    if (cacheSize > 0)
    {
      if (this.mReGeocodeCache.getmCacheSize() < cacheSize)
      {
        resized.putAll(this.mReGeocodeCache);
      }
      else
      {
        // Keep only the last cacheSize entries in iteration order
        Iterator entryIterator = this.mReGeocodeCache.entrySet().iterator();
        // For example, shrinking 5 entries to 3: remaining drops from 5 to 4 to 3 while the first
        // two are skipped, then the last three are copied.
        int remaining = this.mReGeocodeCache.size();
        while (entryIterator.hasNext())
        {
          Map.Entry entry = (Map.Entry)entryIterator.next();
          if (remaining > cacheSize)
          {
            remaining--;
            continue;
          }
          if (entry != null)
            resized.put(entry.getKey(), entry.getValue());
        }
      }
    }
    // This method is not synchronized itself; its only caller here, getRegeocodeResultFromCache,
    // holds the instance lock during the swap.
    this.mReGeocodeCache.clear();
    this.mReGeocodeCache = resized;
  }

  private void saveCacheToSP(LRUCache<String, Map<String, ReGeocodeModel>> cache)
  {
    try
    {
      SharedPreferences.Editor editor = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("regeocode_sp_filename", 0).edit();
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(cache);
      String encoded = Base64.encode(byteStream.toByteArray());
      objectStream.close();
      byteStream.close();
      editor.putString("regeocode_sp_keyname", encoded);
      editor.commit();
      return;
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "saveCacheToSP error, msg=" + e);
    }
  }

  /**
   * Stores the result for a point at one level and overwrites any earlier model under the same key
   * and level.
   */
  public synchronized void addReGeocodeResultToCache(double latitude, double longitude, ReGeocodeResult result, int level)
  {
    if (result == null)
    {
      LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "addReGeocodeResultToCache, result == null");
      return;
    }
    // A capacity of 0 means caching is off, so nothing is stored and no save is requested.
    if (this.mReGeocodeCache.getmCacheSize() == 0)
      return;
    if (level < 6)
      level = 6;
    // Level 10 is cached only with a street number and level 11 only with a POI list; otherwise
    // the result is dropped.
    if ((level == 10) && (result.getStreetNumber() == null))
      return;
    if ((level == 11) && (result.getPois() == null))
      return;
    // This uses the same key builder as getRegeocodeResultFromCache, so a lookup with equal
    // coordinates and level finds this entry.
    String key = LBSSwitchConfig.getRegeoKeyByRegeoVersionAndLatLonPoint(latitude, longitude, level);
    ReGeocodeModel model = new ReGeocodeModel(result);
    Map<String, ReGeocodeModel> levels = this.mReGeocodeCache.get(key);
    if (levels == null)
    {
      levels = new HashMap<String, ReGeocodeModel>();
      levels.put(String.valueOf(level), model);
      this.mReGeocodeCache.put(key, levels);
    }
    else
    {
      levels.put(String.valueOf(level), model);
    }
    this.isCacheUpdate.set(true);
    // Every successful insert requests a save. The handler serializes a clone, so later inserts do
    // not change a snapshot that is already queued.
    saveCacheToSharedPreference();
  }

  public void getCacheFromSharedPreference()
  {
    if (LBSSwitchConfig.isConfigRegeoCacheToSpClosed())
      return;
    Handler handler = LBSLogManager.getmLogHandler();
    if (handler == null)
      return;
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        LRUCache<String, Map<String, ReGeocodeModel>> cache = ReGeoCacheManager.this.getCacheFromSP();
        if (cache == null)
          return;
        ReGeoCacheManager.this.adjustLRUCache(cache);
      }
    });
  }

  /**
   * Tries the locations in list order and returns the first cache hit. Before returning, it writes
   * the level and geocode fields into that LBSLocation in place. Null entries are skipped, and
   * null is returned when nothing hits.
   */
  public synchronized LBSModel getRegeocodeResultByLocationList(List<LBSLocation> locations, int level)
  {
    for (int index = 0; index < locations.size(); index++)
    {
      LBSLocation location = locations.get(index);
      if (location == null)
        continue;
      ReGeocodeResult cachedResult = getRegeocodeResultFromCache(location.getLatitude(), location.getLongitude(), level);
      if (cachedResult != null)
      {
        location.setReGeocodeLevel(level);
        LBSUtil.chooseAdcodeByRegeoCodeLevel(cachedResult, level);
        LBSUtil.fillLBSLocationWithRegeocodeResult(location, cachedResult);
        LBSModel lbsModel = new LBSModel();
        lbsModel.setmLBSLocation(location);
        lbsModel.setmReGeocodeResult(cachedResult);
        return lbsModel;
      }
    }
    return null;
  }

  public synchronized ReGeocodeResult getRegeocodeResultFromCache(double latitude, double longitude, int level)
  {
    if (level < 6)
      level = 6;
    // Applies any capacity change from config before reading. After a shrink to 0, every lookup
    // returns null.
    initCacheMap();
    if ((this.mReGeocodeCache.getmCacheSize() == 0) || (this.mReGeocodeCache.isEmpty()))
      return null;
    String key = LBSSwitchConfig.getRegeoKeyByRegeoVersionAndLatLonPoint(latitude, longitude, level);
    Map<String, ReGeocodeModel> levels = this.mReGeocodeCache.get(key);
    if (levels == null)
      return null;
    ReGeocodeModel model = levels.get(String.valueOf(level));
    if (model == null)
      return null;
    // Converts the stored model back into a ReGeocodeResult for the caller.
    return model.initReGeoResultFromReGeocodeModel();
  }

  public void saveCacheToSharedPreference()
  {
    if (LBSSwitchConfig.isConfigRegeoCacheToSpClosed())
      return;
    // The flag is cleared before the handler check. With no handler, the change is not saved until
    // a later insert sets the flag again.
    if (!this.isCacheUpdate.get())
      return;
    this.isCacheUpdate.set(false);
    Handler handler = LBSLogManager.getmLogHandler();
    if (handler == null)
      return;
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // The clone is taken on the handler thread under the instance lock and is then serialized
        // outside it.
        ReGeoCacheManager.this.saveCacheToSP(ReGeoCacheManager.this.cloneLRUCache());
      }
    });
  }
}
