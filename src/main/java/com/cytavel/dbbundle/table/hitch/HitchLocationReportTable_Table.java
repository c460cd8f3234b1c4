/*
 * Defines the DBFlow column properties for hitch_location_report and resolves column names to
 * them. getAllColumns returns the six properties in the same order as the creation and compiled
 * insert queries. getPropertyByName backs the adapter's getProperty and the content-provider
 * converter. The property types follow the model fields: long for id and gpsTimeStamp, int for
 * pointType, and String for lat, lon and paxJourneyGuid.
 */
package com.cytavel.dbbundle.table.hitch;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class HitchLocationReportTable_Table {
  /**
   * Builds a new array on each call, so callers can modify it without touching the static fields.
   */
  public static final IProperty[] getAllColumns() {
    return new IProperty[]{id, lat, lon, paxJourneyGuid, pointType, gpsTimeStamp};
  }

  /**
   * quoteIfNeeded lets both bare and backtick-quoted names match. The switch is case-sensitive, so
   * "pointtype" falls to the default and throws IllegalArgumentException.
   */
  public static BaseProperty getPropertyByName(String name) {
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`": {
        return id;
      }
      case "`lat`": {
        return lat;
      }
      case "`lon`": {
        return lon;
      }
      case "`paxJourneyGuid`": {
        return paxJourneyGuid;
      }
      case "`pointType`": {
        return pointType;
      }
      case "`gpsTimeStamp`": {
        return gpsTimeStamp;
      }
      default:
        break;
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  /**
   * Gives DBFlow's content-provider layer the same name-to-property mapping, including its
   * exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getPropertyByName(name);
    }
  };

  /**
   * A LongProperty, so the adapter's primary condition compares id as a long.
   */
  public static final LongProperty id = new LongProperty(HitchLocationReportTable.class, "id");

  public static final Property<String> lat = new Property<String>(HitchLocationReportTable.class, "lat");

  public static final Property<String> lon = new Property<String>(HitchLocationReportTable.class, "lon");

  public static final Property<String> paxJourneyGuid = new Property<String>(HitchLocationReportTable.class, "paxJourneyGuid");

  /**
   * An IntProperty, matching the int field that readCursor fills with cursor.getInt.
   */
  public static final IntProperty pointType = new IntProperty(HitchLocationReportTable.class, "pointType");

  public static final LongProperty gpsTimeStamp = new LongProperty(HitchLocationReportTable.class, "gpsTimeStamp");
}
