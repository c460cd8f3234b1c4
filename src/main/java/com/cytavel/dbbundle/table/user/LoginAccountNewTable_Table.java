/*
 * Lists the DBFlow properties for the `login_account` table and maps names to them. accountColumn
 * drives the adapter's primary-key clause and existence check. Name resolution quotes the input
 * first, then matches one of two backtick-quoted names and throws for anything else.
 */
package com.cytavel.dbbundle.table.user;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class LoginAccountNewTable_Table {
  public static final BaseContentProvider.PropertyConverter propertyConverter =
      new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getColumnProperty(name);
        }
      };

  public static final Property<String> accountColumn = new Property<String>(LoginAccountNewTable.class, "account");

  /**
   * Typed as Date even though the created column is INTEGER; the adapter converts in both
   * directions through DateConverter.
   */
  public static final Property<Date> dateColumn = new Property<Date>(LoginAccountNewTable.class, "date");

  public static BaseProperty getColumnProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`account`": {
        return accountColumn;
      }
      case "`date`": {
        return dateColumn;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling"
        + " the correct table's column");
    }
  }

  public static final IProperty[] getAllColumns() {
    return new IProperty[]{accountColumn,dateColumn};
  }
}
