/*
 * Holds one typed DBFlow Property per login_info column, for building queries, and resolves column
 * names to those properties, for the adapter and for content-provider queries through the
 * converter.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LoginInfoNewTable_Table {
  /**
   * The Java field is userIdColumn, but the column itself is named userid, in lower case, as in
   * the creation SQL.
   */
  public static final Property<String> userIdColumn = new Property<String>(LoginInfoNewTable.class, "userid");

  public static final Property<String> tokenColumn = new Property<String>(LoginInfoNewTable.class, "token");

  public static final Property<String> keyColumn = new Property<String>(LoginInfoNewTable.class, "key");

  public static final Property<String> ticketColumn = new Property<String>(LoginInfoNewTable.class, "ticket");

  public static final Property<String> userNewIdColumn = new Property<String>(LoginInfoNewTable.class, "userNewId");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{userIdColumn,tokenColumn,keyColumn,ticketColumn,userNewIdColumn};
  }

  /**
   * Lets BaseContentProvider turn projection or selection column names into properties through the
   * same lookup as propertyByName.
   */
  public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter(){

    @Override
    public IProperty fromName(String name) {
      return propertyByName(name);
    }
  };

  public static final  BaseProperty propertyByName(String name) {
    // The name is quoted before matching, so plain "token" and quoted "`token`" both resolve to
    // tokenColumn. Any unknown name throws instead of returning null.
    switch(QueryBuilder.quoteIfNeeded(name)) {
      case "`userid`":  return userIdColumn;

      case "`token`":  return tokenColumn;

      case "`key`":  return keyColumn;

      case "`ticket`":  return ticketColumn;

      case "`userNewId`":  return userNewIdColumn;

      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
