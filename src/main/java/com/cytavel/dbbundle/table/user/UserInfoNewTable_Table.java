/*
 * Defines the two column properties of uinfo for UserInfoNewTable and resolves column names to
 * them for queries and the content-provider converter.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class UserInfoNewTable_Table {
  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return propertyForName(propertyName);
    }
  };

  /**
   * The field is named userId, but the column string is userid; propertyForName and the adapter
   * both use the lowercase column name.
   */
  public static final Property<String> userId = new Property<String>(UserInfoNewTable.class,"userid");

  public static final IntProperty accountStatus = new IntProperty(UserInfoNewTable.class,"accountstatus");

  public static final BaseProperty propertyForName(final String name) {
    // The input is backtick-quoted if needed and then matched exactly, so userid and `userid` both
    // resolve, while any other spelling throws IllegalArgumentException.
    String propertyName = QueryBuilder.quoteIfNeeded(name);
    switch (propertyName) {
      case "`userid`":  return userId;
      case "`accountstatus`":  return accountStatus;
      default:  throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public static final IProperty[] getAllProperties() {
    // Returns a new array on each call, in the column order of the CREATE TABLE query.
    return new IProperty[]{
      userId,accountStatus};
  }
}
