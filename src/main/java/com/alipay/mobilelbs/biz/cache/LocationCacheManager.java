/*
 * Keeps an in-memory, oldest-first list of recent location fixes and mirrors it to shared
 * preferences as a Base64 string of a Java-serialized list. The constructor posts a read to the
 * log handler; when it finishes, adjustLRUCache merges the restored list with anything added in
 * the meantime. addLBSLocationToCache first drops expired entries, then appends or merges the new
 * fix and may request a save. The save clones the list on the handler thread before writing it.
 * All public readers and writers synchronize on the instance, as do the merge and clone steps.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.model.LocationModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LBSUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationCacheManager
{
  private static final String LOCATION_SP_FILENAME = "location_cache_sp_filename";
  private static final String LOCATION_SP_KEYNAME = "location_cache_sp_keyname";
  private static final String TAG = "LocationCacheManager";
  /**
   * Dirty flag. It is set when the list changes and cleared by saveCacheToSharedPreference, so one
   * change posts at most one write.
   */
  private AtomicBoolean isCacheUpdate = new AtomicBoolean(false);
  /**
   * Time of the last snapshot taken for saving. It is set in cloneLocationModelListCache and
   * throttles saves in addLBSLocation.
   */
  private long mLastUpdateTime = 0L;
  private List<LocationModel> mCacheList = new ArrayList();
  /**
   * Entry lifetime in milliseconds. It is refreshed from config on every prune.
   */
  private long mValidTime = LBSSwitchConfig.getConfigLocationValidTime();

  public LocationCacheManager()
  {
    getLocationCacheFromSharedPreference();
  }

  /**
   * Reached only from addLBSLocationToCache, so it runs under the instance lock. A fix no newer
   * than the last entry is dropped without marking the cache changed.
   */
  private void addLBSLocation(LBSLocation location)
  {
    LocationModel newModel = new LocationModel(location);
    // The first fix is stored, but the dirty flag is not set and no save happens, so a lone first
    // fix is not persisted until a later one arrives.
    if (this.mCacheList.isEmpty())
    {
      this.mCacheList.add(newModel);
      return;
    }
    LocationModel lastModel = this.mCacheList.get(-1 + this.mCacheList.size());
    if (newModel.mLocationTime > lastModel.mLocationTime)
    {
      // A newer fix at the same spot only refreshes the timestamps of the last entry
      if (LBSUtil.isTheSameLocationByAccuracy(lastModel.mLatitude, newModel.mLatitude, lastModel.mLongitude, newModel.mLongitude))
      {
        lastModel.mLocationTime = newModel.mLocationTime;
        lastModel.mLocalTime = newModel.mLocalTime;
      }
      else
      {
        this.mCacheList.add(newModel);
      }
      this.isCacheUpdate.set(true);
      // Saves are throttled. A fix that arrives within SYNCHRONIZED_TO_SP_INTERVAL ms of the last
      // snapshot only sets the dirty flag. A later insert past the interval writes everything
      // pending.
      if (System.currentTimeMillis() - this.mLastUpdateTime > LBSUtil.SYNCHRONIZED_TO_SP_INTERVAL)
        saveCacheToSharedPreference();
    }
  }

  // Merges the entries collected since start-up into the list restored from preferences
  private synchronized void adjustLRUCache(List<LocationModel> restoredList)
  {
    // Nothing has been gathered since start-up, so the restored list is adopted as it is.
    if (this.mCacheList.isEmpty())
    {
      this.mCacheList = restoredList;
      return;
    }
    // restoredList is non-empty here because the posted runnable returns early on an empty list.
    // Every comparison uses this original tail, even after newer entries are appended during the
    // loop. Only current entries newer than the tail are merged.
    LocationModel lastRestored = restoredList.get(-1 + restoredList.size());
    Iterator<LocationModel> iterator = this.mCacheList.iterator();
    while (iterator.hasNext())
    {
      LocationModel model = iterator.next();
      if (model.mLocationTime <= lastRestored.mLocationTime)
        continue;
      if (LBSUtil.isTheSameLocationByAccuracy(model.mLatitude, lastRestored.mLatitude, model.mLongitude, lastRestored.mLongitude))
      {
        lastRestored.mLocationTime = model.mLocationTime;
        lastRestored.mLocalTime = model.mLocalTime;
      }
      else
      {
        restoredList.add(model);
      }
    }
    this.mCacheList.clear();
    this.mCacheList = restoredList;
  }

  private synchronized List<LocationModel> cloneLocationModelListCache()
  {
    // Records the snapshot time used by the save throttle. It copies each model through clone(),
    // because addLBSLocation edits the last entry's timestamps in place while the serializer runs.
    this.mLastUpdateTime = System.currentTimeMillis();
    List<LocationModel> copy = new ArrayList<LocationModel>();
    Iterator<LocationModel> iterator = this.mCacheList.iterator();
    while (iterator.hasNext())
    {
      LocationModel model = iterator.next();
      copy.add(model.clone());
    }
    return copy;
  }

  private List<LocationModel> getLocationCacheFromSP()
  {
    try
    {
      // Any failure in reading, Base64 decoding, deserializing or casting is caught and logged,
      // and null is returned, so the caller treats it like having no saved data.
      String encoded = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("location_cache_sp_filename", 0).getString("location_cache_sp_keyname", "");
      if (TextUtils.isEmpty(encoded))
        return null;
      byte[] bytes = Base64.decode(encoded);
      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      ObjectInputStream objectStream = new ObjectInputStream(byteStream);
      List<LocationModel> list = (List<LocationModel>)objectStream.readObject();
      objectStream.close();
      byteStream.close();
      return list;
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("LocationCacheManager", "getLocationCacheFromSP, msg=" + e);
      return null;
    }
  }

  private void removeItemNotInValidTime()
  {
    // Re-reading the lifetime lets a config change apply on the next insert. Math.abs also removes
    // fixes timed in the future: with a 60000 ms lifetime, fixes 61000 ms old or 61000 ms ahead
    // are both dropped, as are null entries.
    this.mValidTime = LBSSwitchConfig.getConfigLocationValidTime();
    long now = System.currentTimeMillis();
    Iterator<LocationModel> iterator = this.mCacheList.iterator();
    while (iterator.hasNext())
    {
      LocationModel model = iterator.next();
      if ((model != null) && (Math.abs(now - model.mLocationTime) <= this.mValidTime))
        continue;
      iterator.remove();
    }
  }

  private void saveLocationCacheToSP(List<LocationModel> list)
  {
    try
    {
      // The whole list is stored under one key. commit() blocks until the data is written; this
      // method is reached only from the runnable posted to the log handler.
      SharedPreferences.Editor editor = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("location_cache_sp_filename", 0).edit();
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(list);
      String encoded = Base64.encode(byteStream.toByteArray());
      objectStream.close();
      byteStream.close();
      editor.putString("location_cache_sp_keyname", encoded);
      editor.commit();
      return;
    }
    catch (Throwable e)
    {
      LoggerFactory.getTraceLogger().error("LocationCacheManager", "saveLocationCacheToSP error, msg=" + e);
    }
  }

  public synchronized void addLBSLocationToCache(LBSLocation location)
  {
    if (location == null)
      return;
    removeItemNotInValidTime();
    addLBSLocation(location);
  }

  /**
   * Returns fixes within maxAge ms of now, newest first: the list is oldest-first and each match
   * is inserted at index 0. For example, stored times 1000, 2000, 3000, all in range, come back as
   * 3000, 2000, 1000.
   */
  public synchronized List<LBSLocation> getLBSLocationFromCache(long maxAge)
  {
    List<LBSLocation> result = new ArrayList<LBSLocation>();
    if (this.mCacheList.isEmpty())
      return result;
    long now = System.currentTimeMillis();
    Iterator<LocationModel> iterator = this.mCacheList.iterator();
    while (iterator.hasNext())
    {
      LocationModel model = iterator.next();
      if ((model == null) || (Math.abs(now - model.mLocationTime) > maxAge))
        continue;
      result.add(0, model.initLBSLocationFromLocationModel());
    }
    return result;
  }

  public synchronized LBSLocation getLastLBSLocationFromCache()
  {
    if (this.mCacheList.isEmpty())
      return null;
    // The last entry is the newest, because addLBSLocation only ever appends later fixes.
    LocationModel model = this.mCacheList.get(-1 + this.mCacheList.size());
    if (model != null)
      return model.initLBSLocationFromLocationModel();
    return null;
  }

  public void getLocationCacheFromSharedPreference()
  {
    // When the switch disables the preference cache, or there is no log handler, loading is
    // skipped and the cache starts empty.
    if (LBSSwitchConfig.isConfigLocationCacheToSpClose())
      return;
    Handler handler = LBSLogManager.getmLogHandler();
    if (handler == null)
      return;
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        List<LocationModel> list = LocationCacheManager.this.getLocationCacheFromSP();
        if ((list == null) || (list.isEmpty()))
          return;
        LocationCacheManager.this.adjustLRUCache(list);
      }
    });
  }

  public void saveCacheToSharedPreference()
  {
    if (LBSSwitchConfig.isEncryptLocationClose())
      return;
    // The flag is cleared before the handler check. If no handler exists, the pending change is
    // not retried until another change sets the flag again.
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
        // The copy is taken on the handler thread under the instance lock and is then serialized
        // outside that lock.
        LocationCacheManager.this.saveLocationCacheToSP(LocationCacheManager.this.cloneLocationModelListCache());
      }
    });
  }
}
