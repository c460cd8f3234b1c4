/*
 * Maps HitchLocationReportTable objects to and from the hitch_location_report table. id is an
 * AUTOINCREMENT primary key, so two insert shapes exist. getInsertStatementQuery omits id, and
 * bindToInsertStatementAt fills its five placeholders. getCompiledStatementQuery includes id, and
 * bindStatement fills it by binding id first and then shifting the same five columns by one.
 * ContentValues follow the same split: putValues leaves id out, and putAllValues puts it in. After
 * an insert, applyAutoIncrement stores the generated key on the model, and later existence checks
 * and primary conditions use that id.
 */
package com.cytavel.dbbundle.table.hitch;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class HitchLocationReportTable_Adapter extends ModelAdapter<HitchLocationReportTable> {
  public HitchLocationReportTable_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<HitchLocationReportTable> getModelClass() {
    return HitchLocationReportTable.class;
  }

  @Override
  public final String getTableName() {
    return "`hitch_location_report`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return HitchLocationReportTable_Table.getPropertyByName(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return HitchLocationReportTable_Table.getAllColumns();
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, HitchLocationReportTable model,
      int start) {
    bindToInsertStatementAt(statement,model,start);
  }

  /**
   * Binds lat, lon, paxJourneyGuid, pointType and gpsTimeStamp to start+1 through start+5, in that
   * order. This order must match the column list of whichever insert query is in use. For example,
   * start 0 gives positions 1 to 5 of the five-placeholder insert query.
   */
  public final void bindToInsertStatementAt(DatabaseStatement statement, HitchLocationReportTable model,int start){
    int startIndex = start + 1;
    // Each nullable string column is bound as SQL NULL when the getter returns null.
    if (model.getLat() != null) {
      statement.bindString(startIndex,model.getLat());
    } else {
      statement.bindNull(startIndex);
    }

    startIndex = start + 2;
    if (model.getLon() != null) {
      statement.bindString(startIndex,model.getLon());
    } else {
      statement.bindNull(startIndex);
    }

    startIndex = start + 3;
    if (model.getPaxJourneyGuid() != null) {
      statement.bindString(startIndex,model.getPaxJourneyGuid());
    } else {
      statement.bindNull(startIndex);
    }
    // pointType is an int but is bound with bindLong, which widens it with no loss.
    statement.bindLong(start + 4,model.getPointType());
    statement.bindLong(start + 5,model.getGpsTimeStamp());
  }

  @Override
  public void bindToInsertValues(ContentValues values, HitchLocationReportTable model) {
    putValues(values,model);
  }

  /**
   * Leaves id out so that SQLite assigns it on insert.
   */
  public final void putValues(ContentValues values, HitchLocationReportTable model){
    if(model.getLat() != null){
      values.put(HitchLocationReportTable_Table.lat.getCursorKey(),model.getLat());
    }else {
      values.putNull(HitchLocationReportTable_Table.lat.getCursorKey());
    }

    if(model.getLon() != null){
      values.put(HitchLocationReportTable_Table.lon.getCursorKey(),model.getLon());
    }else {
      values.putNull(HitchLocationReportTable_Table.lon.getCursorKey());
    }

    if(model.getPaxJourneyGuid() != null){
      values.put(HitchLocationReportTable_Table.paxJourneyGuid.getCursorKey(),model.getPaxJourneyGuid());
    }else {
      values.putNull(HitchLocationReportTable_Table.paxJourneyGuid.getCursorKey());
    }
    values.put(HitchLocationReportTable_Table.pointType.getCursorKey(),model.getPointType());
    values.put(HitchLocationReportTable_Table.gpsTimeStamp.getCursorKey(),model.getGpsTimeStamp());
  }

  @SuppressWarnings("unchecked")
  @Override
  public void bindToContentValues(ContentValues values, HitchLocationReportTable model) {
    putAllValues(values,model);
  }

  /**
   * Puts id ahead of the other columns for the full-row form, where the model's current id must be
   * kept.
   */
  public final void putAllValues(ContentValues values, HitchLocationReportTable model){
    values.put(HitchLocationReportTable_Table.id.getCursorKey(),model.getId());
    putValues(values,model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, HitchLocationReportTable model) {
    bindStatement(statement,model);
  }

  /**
   * id takes position 1, and the call with start 1 moves the other columns to positions 2 through
   * 6. That matches the six placeholders of the compiled query:
   * `id`,`lat`,`lon`,`paxJourneyGuid`,`pointType`,`gpsTimeStamp`.
   */
  public final void bindStatement(DatabaseStatement statement, HitchLocationReportTable model){
    statement.bindLong(1,model.getId());
    bindToInsertStatementAt(statement,model,1);
  }

  @Override
  public void updateAutoIncrement(HitchLocationReportTable model,
      Number id) {
    applyAutoIncrement(model,id);
  }

  /**
   * Receives the generated row key as a Number and narrows it with longValue to match the long id
   * field.
   */
  public final void applyAutoIncrement(HitchLocationReportTable model, Number id){
    model.setId(id.longValue());
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(HitchLocationReportTable model
  ) {
    return createPrimaryCondition(model);
  }

  @Override
  public Number getAutoIncrementingId(HitchLocationReportTable model) {
    return getIdValue(model);
  }

  public final Number getIdValue(HitchLocationReportTable model){
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column as the AUTOINCREMENT column in the creation query and the id
    // property used in the primary condition.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // Column order here matches getAllColumns and the compiled insert query.
    return "CREATE TABLE IF NOT EXISTS `hitch_location_report`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`lat` TEXT,`lon` TEXT,`paxJourneyGuid` TEXT,`pointType` INTEGER,`gpsTimeStamp` INTEGER);";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `hitch_location_report`(`lat`,`lon`,`paxJourneyGuid`,`pointType`,`gpsTimeStamp`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `hitch_location_report`(`id`,`lat`,`lon`,`paxJourneyGuid`,`pointType`,`gpsTimeStamp`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public HitchLocationReportTable newInstance() {
    return createInstance();
  }

  public final HitchLocationReportTable createInstance(){
    return new HitchLocationReportTable();
  }

  @Override
  public void loadFromCursor(Cursor cursor, HitchLocationReportTable model) {
    readCursor(cursor,model);
  }

  /**
   * Each column is looked up by name. A missing column (index -1) or a NULL value resets the field
   * to a default: 0 for id, pointType and gpsTimeStamp, and null for the strings. Reusing a model
   * for another row therefore never keeps a stale value.
   */
  public final void readCursor(Cursor cursor, HitchLocationReportTable model){
    int index = cursor.getColumnIndex("id");
    if(index != -1 && !cursor.isNull(index)) {
      model.setId(cursor.getLong(index));
    }else {
      model.setId(0);
    }

    index = cursor.getColumnIndex("lat");
    if(index != -1 && !cursor.isNull(index)) {
      model.setLat(cursor.getString(index));
    }else {
      model.setLat(null);
    }

    index = cursor.getColumnIndex("lon");
    if(index != -1 && !cursor.isNull(index)) {
      model.setLon(cursor.getString(index));
    }else {
      model.setLon(null);
    }

    index = cursor.getColumnIndex("paxJourneyGuid");
    if(index != -1 && !cursor.isNull(index)) {
      model.setPaxJourneyGuid(cursor.getString(index));
    }else {
      model.setPaxJourneyGuid(null);
    }

    index = cursor.getColumnIndex("pointType");
    model.setPointType(index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index));

    index = cursor.getColumnIndex("gpsTimeStamp");
    if(index != -1 && !cursor.isNull(index)) {
      model.setGpsTimeStamp(cursor.getLong(index));
    }else {
      model.setGpsTimeStamp(0);
    }
  }

  @Override
  public boolean exists(HitchLocationReportTable model, DatabaseWrapper wrapper) {
    return rowExists(model,wrapper);
  }

  public final boolean rowExists(HitchLocationReportTable model, DatabaseWrapper wrapper){
    // The id check short-circuits. A model with id 0, for example one never inserted or read
    // without an id column, returns false without running the COUNT query.
    return  model.getId() > 0 && new Select(Method.count()).from(HitchLocationReportTable.class).where(
        createPrimaryCondition(model))
        .count(wrapper) > 0;
  }

  /**
   * Builds WHERE id = model.getId(). This is the only key, since id is the sole primary-key
   * column.
   */
  public final ConditionGroup createPrimaryCondition(
      HitchLocationReportTable model) {
    ConditionGroup conditionGroup = ConditionGroup.clause();
    conditionGroup.and(HitchLocationReportTable_Table.id.eq(model.getId()));
    return conditionGroup;
  }
}
