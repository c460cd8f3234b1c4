/*
 * Stores and reads friend, black-list, phone-contact and friend-description data in a Room
 * database that backs FriendDao. Writes go through reusable insertion adapters or shared delete
 * statements, each wrapped in an explicit begin/mark-successful/end transaction. Most reads return
 * LiveData: a Callable re-runs the query whenever the invalidation tracker reports a change to any
 * table it lists. The two Sync reads run once on the calling thread. Friend-shaped rows are mapped
 * by fixed column position into a FriendShipInfo holding a nested FriendDetailInfo, so each SELECT
 * column order and its mapping code must be changed together.
 */
package io.rong.business.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.rong.business.db.TypeConverters;
import io.rong.business.db.model.BlackListEntity;
import io.rong.business.db.model.FriendDescription;
import io.rong.business.db.model.FriendDetailInfo;
import io.rong.business.db.model.FriendInfo;
import io.rong.business.db.model.FriendShipInfo;
import io.rong.business.db.model.PhoneContactInfoEntity;
import io.rong.business.model.PhoneContactInfo;
import io.rong.business.model.UserSimpleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements every FriendDao operation against the RoomDatabase passed to the constructor; all
 * state is the final fields set there, so one instance can serve many calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendDao_Impl implements FriendDao {
  // Database used for transactions, ad-hoc statement compilation, pooled queries and the
  // invalidation tracker. It is also handed to each adapter and shared statement so they compile
  // against the same database.
  private final RoomDatabase __db;

  // Upserts FriendInfo rows into friend; insertFriendShip and insertFriendShipList both use it, so
  // its SQL and bind order govern both.
  private final EntityInsertionAdapter<FriendInfo> __insertionAdapterOfFriendInfo;

  // Upserts BlackListEntity rows; addToBlackList and updateBlackList both go through it.
  private final EntityInsertionAdapter<BlackListEntity> __insertionAdapterOfBlackListEntity;

  // Upserts PhoneContactInfoEntity rows; only insertPhoneContactInfo writes phone_contact through
  // it.
  private final EntityInsertionAdapter<PhoneContactInfoEntity> __insertionAdapterOfPhoneContactInfoEntity;

  // Upserts FriendDescription rows; only insertFriendDescription uses it.
  private final EntityInsertionAdapter<FriendDescription> __insertionAdapterOfFriendDescription;

  // Parameterless delete of the whole black list, compiled once and reused; a caller must acquire
  // it and then release it after use so the next call can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBlackList;

  // Single-id black-list delete; its one placeholder is rebound on every
  // removeFromBlackList(String) call.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromBlackList;

  // Single-id friend delete; its one placeholder is rebound on every deleteFriend call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  // Runs no SQL itself. Each anonymous class here only supplies SQL text and, for inserts, the
  // rule for binding an entity's fields to that SQL's placeholders.
  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriendInfo = new EntityInsertionAdapter<FriendInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a row that breaks a uniqueness constraint into a delete plus insert
        // instead of an error. Placeholder 1 is id, 2 is message, 3 is updateAt, and bind below
        // must follow that order.
        return "INSERT OR REPLACE INTO `friend` (`id`,`message`,`updateAt`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendInfo value) {
        // Each nullable string is checked first, so a null field is written as SQL NULL through
        // bindNull rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // updatedAt is turned into a Long by TypeConverters; when that gives null, updateAt is
        // stored as NULL. The read paths undo this with TypeConverters.fromTimestamp.
        final Long _tmp = TypeConverters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBlackListEntity = new EntityInsertionAdapter<BlackListEntity>(__db) {
      @Override
      public String createQuery() {
        // A black-list row holds only an id, so this upsert either adds the id or replaces an
        // existing conflicting row.
        return "INSERT OR REPLACE INTO `black_list` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackListEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfPhoneContactInfoEntity = new EntityInsertionAdapter<PhoneContactInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter order is phone_number, is_friend, user_id, contact_name, and bind fills
        // indexes 1 to 4 in exactly that sequence.
        return "INSERT OR REPLACE INTO `phone_contact` (`phone_number`,`is_friend`,`user_id`,`contact_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneContactInfoEntity value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        // The relationship value goes straight into is_friend through bindLong, with no null
        // branch as the string fields have.
        stmt.bindLong(2, value.getRelationship());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
      }
    };
    this.__insertionAdapterOfFriendDescription = new EntityInsertionAdapter<FriendDescription>(__db) {
      @Override
      public String createQuery() {
        // Six columns in the order id, displayName, region, phone, description, imageUri; the bind
        // indexes 1 to 6 below follow that order.
        return "INSERT OR REPLACE INTO `friend_description` (`id`,`displayName`,`region`,`phone`,`description`,`imageUri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendDescription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegion());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getImageUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUri());
        }
      }
    };
    // No placeholders, so deleteAllBlackList can execute the acquired statement without binding
    // anything.
    this.__preparedStmtOfDeleteAllBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM black_list";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFromBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 receives the id on each call; a NULL id makes id=NULL, which is never true
        // in SQL, so nothing is deleted.
        final String _query = "DELETE FROM black_list WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from friend; user and friend_description rows with the same id are not
        // touched by this statement.
        final String _query = "DELETE FROM friend WHERE id=?";
        return _query;
      }
    };
  }

  // Returns an empty list, meaning this DAO asks Room for no provided converter instances;
  // TypeConverters is only called statically by class name.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Upserts one friendship row through the FriendInfo adapter inside its own transaction.
  @Override
  public void insertFriendShip(final FriendInfo obj) {
    // Room throws here if the thread is inside a suspending transaction, where a blocking write
    // would not be part of it. Every write and Sync read in this class starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendInfo.insert(obj);
      // Marking success before endTransaction is what makes the insert commit. If insert throws,
      // this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally always closes the transaction, committing or rolling back, so
      // the connection is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  // Upserts a whole list in one transaction. A failure on any element rolls back the elements
  // already written, so the friend table never holds part of the batch.
  @Override
  public void insertFriendShipList(final List<FriendInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the insert once per element in list order. An empty list writes
      // nothing but still opens and commits a transaction.
      __insertionAdapterOfFriendInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties black_list in a single statement inside its own transaction.
  @Override
  public void deleteAllBlackList() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released only after it
    // ends. Releasing it earlier would let another call reuse the statement while this one still
    // runs it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBlackList.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded; callers cannot tell whether the table was
      // already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the same finally as endTransaction, so the statement returns to its shared
      // slot even when the delete throws.
      __preparedStmtOfDeleteAllBlackList.release(_stmt);
    }
  }

  // Removes one id from black_list using the shared single-id statement, following the acquire,
  // bind, execute, release order.
  @Override
  public void removeFromBlackList(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromBlackList.acquire();
    // Binding happens before beginTransaction, so only the execute step runs inside the
    // transaction.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released last, after the transaction ends, so later calls can rebind and reuse the
      // statement.
      __preparedStmtOfRemoveFromBlackList.release(_stmt);
    }
  }

  // Adds one black-list entry; adding the same entry again leaves one row rather than failing,
  // because the adapter's SQL uses OR REPLACE.
  @Override
  public void addToBlackList(final BlackListEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds a new DELETE for each call, because the IN list needs one placeholder per id. For
  // example, ["u1","u2","u3"] gives "DELETE FROM black_list WHERE id in (?,?,?)" with u1, u2 and
  // u3 bound to 1, 2 and 3.
  @Override
  public void removeFromBlackList(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM black_list WHERE id in (");
    // A null ids list throws NullPointerException here, before any SQL is built.
    final int _inputSize = ids.size();
    // An empty list appends no placeholders and yields "in ()". SQLite accepts that form, and it
    // matches no rows, so nothing is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled directly from __db rather than taken from a shared statement,
    // since its text depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite placeholders are 1-based, so the counter starts at 1 and moves up once per element in
    // iteration order.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element is bound as NULL; its id = NULL comparison never matches, so that element
      // removes nothing while the others still apply.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs inside a transaction with the usual success-then-end pattern, so a failure
    // leaves black_list unchanged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts every entity in data in one transaction. It only adds or replaces rows: ids missing
  // from data stay in black_list, so a full refresh needs deleteAllBlackList first.
  @Override
  public void updateBlackList(final List<BlackListEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts a single friend_description row. An existing row with a conflicting key is replaced
  // whole, so fields left null on entity become NULL in the table.
  @Override
  public void insertFriendDescription(final FriendDescription entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendDescription.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Upserts the whole contact list atomically. Entries already stored but absent from data are
  // kept, because nothing here deletes from phone_contact.
  @Override
  public void insertPhoneContactInfo(final List<PhoneContactInfoEntity> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneContactInfoEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the friend row with this id through the shared statement. A null id binds NULL and
  // deletes nothing.
  @Override
  public void deleteFriend(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally keeps the shared slot usable after a failed delete.
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  // Batch counterpart of deleteFriend. The IN list is sized to strings, as in
  // removeFromBlackList(List), and the whole delete is atomic.
  @Override
  public void deleteFriends(final List<String> strings) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM friend WHERE id in (");
    // A null list fails here with NullPointerException. An empty list builds "in ()" and so
    // deletes no friend rows.
    final int _inputSize = strings.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Elements bind in list order to placeholders 1..n; null elements become NULL and match no
    // friend.
    for (String _item : strings) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only execution is inside the transaction; building and binding happen before it opens.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists all friends, each joined to its user row, as observable data sorted by
  // user.order_spelling. The LEFT JOIN keeps friends with no user row, whose user columns come
  // back NULL and, in SQLite's ascending order, sort first.
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendListDB() {
    // Column positions used below: 0 friend.id, 1 alias, 2 portrait_uri, 3 name, 4 region, 5
    // phone_number, 6 friend_status, 7 message, 8 updateAt, 9 alias_spelling, 10 name_spelling, 11
    // order_spelling.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id order by user.order_spelling";
    // Takes a pooled query with zero bind arguments. The LiveData keeps it for its whole life,
    // because every re-run executes the same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable runs once when the LiveData becomes active and again after any write to friend
    // or user. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        // A fresh cursor is opened on each run and closed in finally, so repeated invalidations do
        // not leak cursors.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Sizes the list from the row count so filling it does not regrow the backing array;
          // zero rows return an empty list, never null.
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // The nested user is null only when all seven user-side columns are NULL. Column 0 is
            // friend.id, so a friend whose id is set always gets a FriendDetailInfo; without a
            // matching user, only its id is filled.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              // The user's name column is stored as the detail's nickname.
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            // The outer object takes columns 1, 6, 7, 8 and 9, while the nested detail took 0, 2
            // to 5, 10 and 11, so every selected column is used exactly once.
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            // alias, column 1, becomes the friendship's display name.
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // friend_status is read with getInt and has no isNull branch, unlike the string
            // columns.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            // A NULL updateAt arrives as a null Long and is handed to fromTimestamp unchanged, so
            // the conversion decides what a missing time becomes.
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            // alias_spelling, column 9, is stored as the display-name spelling.
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable itself is garbage-collected, which is after the
      // LiveData no longer holds it; releasing it sooner would break later re-runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the friends whose ids are in ids. The INNER JOIN drops any friend without a user row,
  // and there is no ORDER BY, so row order is whatever SQLite returns.
  @Override
  public LiveData<List<FriendShipInfo>> getFriendInfoList(final String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    // A null array throws NullPointerException here, before the query is built.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Every placeholder comes from ids; for three ids the query declares three arguments, bound at
    // indexes 1 to 3.
    int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements bind in array order. A null element is bound as NULL and, since IN compares with =,
    // matches no friend.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Bindings are set once before the LiveData is created, so each invalidation re-runs with the
    // same ids; a different set needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // With the INNER JOIN and column 0 being friend.id, each returned row has column 0
            // set, so in practice the nested user is never null here.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling$1;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling$1 = null;
              } else {
                _tmpOrder_spelling$1 = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling$1);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            // Built from alias, friend_status, message, updateAt and alias_spelling, at positions
            // 1, 6, 7, 8 and 9.
            final FriendShipInfo _item_1;
            _item_1 = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item_1.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item_1.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item_1.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _item_1.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item_1.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item_1.setUser(_tmpUser);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound query alive for every re-run until the Callable is collected, then returns
      // it to the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of getFriendInfoList: same SQL and mapping, run once on the caller's thread,
  // with the result returned directly instead of through LiveData.
  @Override
  public List<FriendShipInfo> getFriendInfoListSync(final String[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    // As in the observable form, a null ids throws here; an empty array produces "in ()" and
    // returns an empty list.
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The check comes after binding and before the query, so a blocking read inside a suspending
    // transaction fails before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The result is never null; no matching ids gives an empty list.
      final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendDetailInfo _tmpUser;
        if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(11))) {
          _tmpUser = null;
        } else {
          _tmpUser = new FriendDetailInfo();
          final String _tmpId;
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(0);
          }
          _tmpUser.setId(_tmpId);
          final String _tmpPortrait_uri;
          if (_cursor.isNull(2)) {
            _tmpPortrait_uri = null;
          } else {
            _tmpPortrait_uri = _cursor.getString(2);
          }
          _tmpUser.setPortraitUri(_tmpPortrait_uri);
          final String _tmpName;
          if (_cursor.isNull(3)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(3);
          }
          _tmpUser.setNickname(_tmpName);
          final String _tmpRegion;
          if (_cursor.isNull(4)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _cursor.getString(4);
          }
          _tmpUser.setRegion(_tmpRegion);
          final String _tmpPhone;
          if (_cursor.isNull(5)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(5);
          }
          _tmpUser.setPhone(_tmpPhone);
          final String _tmpName_spelling;
          if (_cursor.isNull(10)) {
            _tmpName_spelling = null;
          } else {
            _tmpName_spelling = _cursor.getString(10);
          }
          _tmpUser.setNameSpelling(_tmpName_spelling);
          final String _tmpOrder_spelling;
          if (_cursor.isNull(11)) {
            _tmpOrder_spelling = null;
          } else {
            _tmpOrder_spelling = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrder_spelling);
          final String _tmpOrder_spelling$1;
          if (_cursor.isNull(11)) {
            _tmpOrder_spelling$1 = null;
          } else {
            _tmpOrder_spelling$1 = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrder_spelling$1);
        }
        final FriendShipInfo _item_1;
        _item_1 = new FriendShipInfo();
        final String _tmpDisplayName;
        if (_cursor.isNull(1)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(1);
        }
        _item_1.setDisplayName(_tmpDisplayName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(6);
        _item_1.setStatus(_tmpStatus);
        final String _tmpMessage;
        if (_cursor.isNull(7)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(7);
        }
        _item_1.setMessage(_tmpMessage);
        final Long _tmp;
        if (_cursor.isNull(8)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(8);
        }
        _item_1.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
        final String _tmpDisPlayNameSpelling;
        if (_cursor.isNull(9)) {
          _tmpDisPlayNameSpelling = null;
        } else {
          _tmpDisPlayNameSpelling = _cursor.getString(9);
        }
        _item_1.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
        _item_1.setUser(_tmpUser);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query goes back to the pool, because nothing else
      // holds it after this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  // Observes friends who are not members of groupId, for example to offer candidates to invite. If
  // groupId is null, group_id = NULL matches no member, the subquery is empty and every friend is
  // returned.
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(final String groupId) {
    // DISTINCT only trims the subquery's list; NOT IN gives the same result with or without it.
    // Column positions match getAllFriendListDB, so the mapping below is identical.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) order by user.order_spelling";
    // One bind argument, the group id for the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // group_member is tracked as well, so joining or leaving the group re-runs the query and
    // updates the exclusion list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // As in the other friend-driven queries, column 0 is friend.id, so the nested user is
            // null only for a friend row whose id is NULL.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            // Each row becomes one FriendShipInfo with its nested user attached last.
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query bound to groupId once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the members of one group, driving from group_member. Both joins are LEFT, so a member
  // who is not a friend still appears, with friend columns NULL, and a member without a user row
  // keeps only its user_id.
  @Override
  public LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(final String groupId) {
    // Columns differ from the friend queries: 0 user_id, 1 alias, 2 portrait_uri, 3 name, 4
    // region, 5 phone_number, 6 friend_status, 7 alias_spelling, 8 name_spelling, 9
    // order_spelling, 10 message, 11 updateAt, 12 nickname, 13 nickname_spelling.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? order by user.order_spelling";
    // Single argument: the group id filtered in WHERE. A null groupId binds NULL and yields an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Tracks all three tables, so member, user and friendship changes each refresh the observed
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // The nested-user check uses columns 8 and 9 here because the spelling columns sit
            // earlier in this SELECT. Column 0 is group_member.user_id, so a member with a user id
            // always gets a detail object.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(8) && _cursor.isNull(9))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              // name_spelling is at 8 in this query, not 10 as in the friend-driven queries.
              if (_cursor.isNull(8)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(8);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(9)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(9);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // friend_status comes from the friend table through the LEFT JOIN, so for a member who
            // is not a friend this column is NULL and is read with getInt without an isNull check.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpDisPlayNameSpelling;
            // alias_spelling sits at 7 here and still feeds the display-name spelling.
            if (_cursor.isNull(7)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(7);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            final String _tmpMessage;
            // message and updateAt are at 10 and 11 and are NULL for members with no friend row.
            if (_cursor.isNull(10)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(10);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(11)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(11);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpGroupDisplayName;
            // The member's nickname in the group, column 12, becomes the group display name;
            // nickname_spelling at 13 becomes its spelling.
            if (_cursor.isNull(12)) {
              _tmpGroupDisplayName = null;
            } else {
              _tmpGroupDisplayName = _cursor.getString(12);
            }
            _item.setGroupDisplayName(_tmpGroupDisplayName);
            final String _tmpGroupDisplayNameSpelling;
            if (_cursor.isNull(13)) {
              _tmpGroupDisplayNameSpelling = null;
            } else {
              _tmpGroupDisplayNameSpelling = _cursor.getString(13);
            }
            _item.setGroupDisplayNameSpelling(_tmpGroupDisplayNameSpelling);
            // The result keeps group_member order sorted by user.order_spelling; members without a
            // user row sort first under SQLite's ascending NULL order.
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Holds the group-bound query until the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes one friend joined to its user row. The LiveData value is null when no friend has this
  // id or the friend has no user row, because of the INNER JOIN.
  @Override
  public LiveData<FriendShipInfo> getFriendInfo(final String friendId) {
    // Same column order as getAllFriendListDB, so positions 0 to 11 map the same way.
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    // Only friend and user are tracked; a write to either re-runs the lookup even if it concerns
    // another id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<FriendShipInfo>() {
      @Override
      public FriendShipInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final FriendShipInfo _result;
          // Only the first row is mapped. With a single friend.id filter this is at most one
          // friend, but if the join matched more rows the rest would be ignored.
          if (_cursor.moveToFirst()) {
            final FriendDetailInfo _tmpUser;
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            _result = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _result.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _result.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _result.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _result.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _result.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _result.setUser(_tmpUser);
          } else {
            // No row maps to null rather than an empty object, so observers must handle a null
            // value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the single-argument query to the pool once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of getFriendInfo; returns the mapped friend or null, run once on the calling
  // thread.
  @Override
  public FriendShipInfo getFriendInfoSync(final String friendId) {
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    // Called only after binding, so a blocking read inside a suspending transaction is rejected
    // before any query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final FriendShipInfo _result;
      if (_cursor.moveToFirst()) {
        final FriendDetailInfo _tmpUser;
        // Column 0 is friend.id from an INNER JOIN, so for any returned row this test is false and
        // a detail object is built.
        if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
          _tmpUser = null;
        } else {
          _tmpUser = new FriendDetailInfo();
          final String _tmpId;
          if (_cursor.isNull(0)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(0);
          }
          _tmpUser.setId(_tmpId);
          final String _tmpPortrait_uri;
          if (_cursor.isNull(2)) {
            _tmpPortrait_uri = null;
          } else {
            _tmpPortrait_uri = _cursor.getString(2);
          }
          _tmpUser.setPortraitUri(_tmpPortrait_uri);
          final String _tmpName;
          if (_cursor.isNull(3)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(3);
          }
          _tmpUser.setNickname(_tmpName);
          final String _tmpRegion;
          if (_cursor.isNull(4)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _cursor.getString(4);
          }
          _tmpUser.setRegion(_tmpRegion);
          final String _tmpPhone;
          if (_cursor.isNull(5)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _cursor.getString(5);
          }
          _tmpUser.setPhone(_tmpPhone);
          final String _tmpName_spelling;
          if (_cursor.isNull(10)) {
            _tmpName_spelling = null;
          } else {
            _tmpName_spelling = _cursor.getString(10);
          }
          _tmpUser.setNameSpelling(_tmpName_spelling);
          final String _tmpOrder_spelling;
          if (_cursor.isNull(11)) {
            _tmpOrder_spelling = null;
          } else {
            _tmpOrder_spelling = _cursor.getString(11);
          }
          _tmpUser.setOrderSpelling(_tmpOrder_spelling);
        }
        _result = new FriendShipInfo();
        final String _tmpDisplayName;
        if (_cursor.isNull(1)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(1);
        }
        _result.setDisplayName(_tmpDisplayName);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(6);
        _result.setStatus(_tmpStatus);
        final String _tmpMessage;
        if (_cursor.isNull(7)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(7);
        }
        _result.setMessage(_tmpMessage);
        final Long _tmp;
        if (_cursor.isNull(8)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(8);
        }
        _result.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
        final String _tmpDisPlayNameSpelling;
        if (_cursor.isNull(9)) {
          _tmpDisPlayNameSpelling = null;
        } else {
          _tmpDisPlayNameSpelling = _cursor.getString(9);
        }
        _result.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
        _result.setUser(_tmpUser);
      } else {
        // No match gives null, the same as the observable form.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, because nothing keeps this query after the call.
      _statement.release();
    }
  }

  // Observes whether one user is black-listed, with that user's id, name and portrait. Null means
  // the id is not in black_list or has no user row; the INNER JOIN needs both.
  @Override
  public LiveData<UserSimpleInfo> getUserInBlackList(final String userId) {
    // Three columns, id, name and portrait_uri, read by position 0 to 2 below.
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id WHERE black_list.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Adding to or removing from the black list, or changing the user row, re-emits the value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<UserSimpleInfo>() {
      @Override
      public UserSimpleInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final UserSimpleInfo _result;
          // At most the first row is read; black-list upserts use OR REPLACE, so repeated adds do
          // not create extra rows to skip.
          if (_cursor.moveToFirst()) {
            _result = new UserSimpleInfo();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _result.setName(_tmpName);
            final String _tmpPortrait_uri;
            if (_cursor.isNull(2)) {
              _tmpPortrait_uri = null;
            } else {
              _tmpPortrait_uri = _cursor.getString(2);
            }
            _result.setPortraitUri(_tmpPortrait_uri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes every black-listed user that has a user row; black-list ids without a user row are
  // left out by the INNER JOIN.
  @Override
  public LiveData<List<UserSimpleInfo>> getBlackListUser() {
    // No ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<List<UserSimpleInfo>>() {
      @Override
      public List<UserSimpleInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // An empty black list gives an empty list, not null.
          final List<UserSimpleInfo> _result = new ArrayList<UserSimpleInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserSimpleInfo _item;
            _item = new UserSimpleInfo();
            final String _tmpId;
            if (_cursor.isNull(0)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(0);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(1)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(1);
            }
            _item.setName(_tmpName);
            final String _tmpPortrait_uri;
            if (_cursor.isNull(2)) {
              _tmpPortrait_uri = null;
            } else {
              _tmpPortrait_uri = _cursor.getString(2);
            }
            _item.setPortraitUri(_tmpPortrait_uri);
            // Each row becomes a new UserSimpleInfo holding only id, name and portrait.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the parameterless query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the stored description for one friend id; null when no row exists.
  @Override
  public LiveData<FriendDescription> getFriendDescription(final String id) {
    // SELECT * leaves the column order to the table, so the code below finds columns by name
    // instead of by fixed position.
    final String _sql = "SELECT * from `friend_description` WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend_description"}, false, new Callable<FriendDescription>() {
      @Override
      public FriendDescription call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Each index is looked up by name and fails with an exception if the column is missing.
          // The lookups run before moveToFirst, so even an empty result checks that all six
          // columns exist.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final FriendDescription _result;
          // Only the first row is mapped; a missing id yields null.
          if(_cursor.moveToFirst()) {
            _result = new FriendDescription();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _result.setDisplayName(_tmpDisplayName);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _result.setRegion(_tmpRegion);
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            _result.setPhone(_tmpPhone);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpImageUri;
            if (_cursor.isNull(_cursorIndexOfImageUri)) {
              _tmpImageUri = null;
            } else {
              _tmpImageUri = _cursor.getString(_cursorIndexOfImageUri);
            }
            _result.setImageUri(_tmpImageUri);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the id-bound query to the pool once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes all stored phone contacts, each enriched with the matching user's name, portrait,
  // name spelling and st_account. The LEFT JOIN keeps contacts with no user row, whose user fields
  // are null and which sort first by user.order_spelling.
  @Override
  public LiveData<List<PhoneContactInfo>> getPhoneContactInfo() {
    // Positions: 0 user_id, 1 phone_number, 2 is_friend, 3 contact_name, 4 name, 5 portrait_uri, 6
    // name_spelling, 7 st_account.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both phone_contact and user are tracked, so a user profile change also refreshes the contact
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            final String _tmpUserId;
            if (_cursor.isNull(0)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(0);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpPhone;
            if (_cursor.isNull(1)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(1);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpIsFriend;
            // is_friend is read as a plain int with no null branch, matching how it is written
            // with bindLong.
            _tmpIsFriend = _cursor.getInt(2);
            _item.setIsFriend(_tmpIsFriend);
            final String _tmpContactName;
            if (_cursor.isNull(3)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(3);
            }
            _item.setContactName(_tmpContactName);
            final String _tmpName;
            if (_cursor.isNull(4)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(4);
            }
            // user.name becomes the contact's nickname, and portrait_uri its portrait URL.
            _item.setNickName(_tmpName);
            final String _tmpPortrait_uri;
            if (_cursor.isNull(5)) {
              _tmpPortrait_uri = null;
            } else {
              _tmpPortrait_uri = _cursor.getString(5);
            }
            _item.setPortraitUrl(_tmpPortrait_uri);
            final String _tmpName_spelling;
            if (_cursor.isNull(6)) {
              _tmpName_spelling = null;
            } else {
              _tmpName_spelling = _cursor.getString(6);
            }
            _item.setNickNameSpelling(_tmpName_spelling);
            final String _tmpSt_account;
            if (_cursor.isNull(7)) {
              _tmpSt_account = null;
            } else {
              _tmpSt_account = _cursor.getString(7);
            }
            // st_account comes from the joined user and is null for contacts without a user row.
            _item.setStAccount(_tmpSt_account);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the parameterless query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters stored phone contacts whose contact name or joined user's st_account contains keyWord,
  // with the same columns and mapping as getPhoneContactInfo.
  @Override
  public LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(final String keyWord) {
    // '%' || ? || '%' builds a substring pattern, so "an" matches any contact_name containing
    // "an". SQLite LIKE ignores ASCII case, and a % or _ inside the keyword acts as a wildcard. A
    // null keyword makes the pattern NULL, so no row matches.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id WHERE phone_contact.contact_name like '%' || ? || '%' OR user.st_account like '%' || ? || '%'ORDER BY user.order_spelling";
    // Two arguments, both the same keyword: the first for contact_name, the second for st_account.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (keyWord == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyWord);
    }
    // The second placeholder gets the same value; changing the WHERE clause means updating both
    // the count passed to acquire and these bindings.
    _argIndex = 2;
    if (keyWord == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyWord);
    }
    // Bindings are fixed at this point, so a new keyword needs a new call and a new LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            final String _tmpUserId;
            if (_cursor.isNull(0)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(0);
            }
            _item.setUserId(_tmpUserId);
            final String _tmpPhone;
            if (_cursor.isNull(1)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(1);
            }
            _item.setPhone(_tmpPhone);
            final int _tmpIsFriend;
            _tmpIsFriend = _cursor.getInt(2);
            _item.setIsFriend(_tmpIsFriend);
            final String _tmpContactName;
            if (_cursor.isNull(3)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(3);
            }
            _item.setContactName(_tmpContactName);
            final String _tmpName;
            if (_cursor.isNull(4)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(4);
            }
            _item.setNickName(_tmpName);
            final String _tmpPortrait_uri;
            if (_cursor.isNull(5)) {
              _tmpPortrait_uri = null;
            } else {
              _tmpPortrait_uri = _cursor.getString(5);
            }
            _item.setPortraitUrl(_tmpPortrait_uri);
            final String _tmpName_spelling;
            if (_cursor.isNull(6)) {
              _tmpName_spelling = null;
            } else {
              _tmpName_spelling = _cursor.getString(6);
            }
            _item.setNickNameSpelling(_tmpName_spelling);
            final String _tmpSt_account;
            if (_cursor.isNull(7)) {
              _tmpSt_account = null;
            } else {
              _tmpSt_account = _cursor.getString(7);
            }
            _item.setStAccount(_tmpSt_account);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the keyword-bound query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes friends whose user name, alias, spellings or spelling initials contain keyword,
  // sorted by user.order_spelling. Output columns and mapping match getAllFriendListDB.
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendShip(String keyword) {
    // The four plain patterns are substring matches. The two spelling patterns need a '$'
    // immediately before the keyword, so for "li" a spelling matches only if it contains "$li".
    // Because filtering is on user columns, a friend with no user row never matches.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' order by user.order_spelling";
    // Six arguments, all the same keyword, bound in the WHERE order name, alias, name_spelling,
    // alias_spelling, name_spelling_initial, alias_spelling_initial.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null keyword is bound as NULL at every position, making each pattern NULL and the result
    // empty.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 6;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Only friend and user are watched, which are the only tables the query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Column 0 is friend.id, so every matched friend with an id gets a detail object.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the six-argument query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Combines getAllFriendsExcludeGroup and searchFriendShip: friends outside groupId whose user
  // fields match keyword. Mapping is the same as the friend-driven queries.
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId, String keyword) {
    // The NOT IN clause and the keyword clause are joined by AND, and the parentheses keep the six
    // OR patterns together. Without them, AND would bind tighter and only the first pattern would
    // be limited to non-members.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' )order by user.order_spelling";
    // Seven arguments: position 1 is groupId, positions 2 to 7 are keyword, in the order the
    // placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null groupId makes the subquery empty, so the result is all friends matching the keyword.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 6;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 7;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // group_member is watched alongside friend and user, so membership changes refresh the
    // candidates.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Same rule as the other friend-driven queries: the detail is null only when friend.id
            // and the other six user-side columns are all NULL.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(10) && _cursor.isNull(11))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(10)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(10);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(11)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(11);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpMessage;
            if (_cursor.isNull(7)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(7);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(8)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(8);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(9)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(9);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the seven-argument query once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Filters the members of groupId by keyword over user fields and the in-group nickname, with the
  // same columns and mapping as getFriendsIncludeGroup.
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId, String keyword) {
    // Adds two patterns on group_member.nickname and nickname_spelling to the six user patterns,
    // so a member can be found by group nickname even with no user row. Each of those two is a
    // plain substring match.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' OR group_member.nickname like '%' || ? || '%' OR group_member.nickname_spelling like '%' || ? || '%' )order by user.order_spelling";
    // Nine arguments: position 1 is groupId, positions 2 to 9 are keyword in placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // A null groupId matches no member, so the list is empty whatever the keyword.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 5;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 6;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 7;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 8;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Position 9 is the last pattern, nickname_spelling; the count passed to acquire must equal
    // the number of placeholders in the SQL.
    _argIndex = 9;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Watches all three tables, the same set as getFriendsIncludeGroup.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Uses positions 8 and 9 for the spellings, as in getFriendsIncludeGroup; column 0 is
            // the member's user_id.
            if ((_cursor.isNull(0) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(8) && _cursor.isNull(9))) {
              _tmpUser = null;
            } else {
              _tmpUser = new FriendDetailInfo();
              final String _tmpId;
              if (_cursor.isNull(0)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(0);
              }
              _tmpUser.setId(_tmpId);
              final String _tmpPortrait_uri;
              if (_cursor.isNull(2)) {
                _tmpPortrait_uri = null;
              } else {
                _tmpPortrait_uri = _cursor.getString(2);
              }
              _tmpUser.setPortraitUri(_tmpPortrait_uri);
              final String _tmpName;
              if (_cursor.isNull(3)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(3);
              }
              _tmpUser.setNickname(_tmpName);
              final String _tmpRegion;
              if (_cursor.isNull(4)) {
                _tmpRegion = null;
              } else {
                _tmpRegion = _cursor.getString(4);
              }
              _tmpUser.setRegion(_tmpRegion);
              final String _tmpPhone;
              if (_cursor.isNull(5)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = _cursor.getString(5);
              }
              _tmpUser.setPhone(_tmpPhone);
              final String _tmpName_spelling;
              if (_cursor.isNull(8)) {
                _tmpName_spelling = null;
              } else {
                _tmpName_spelling = _cursor.getString(8);
              }
              _tmpUser.setNameSpelling(_tmpName_spelling);
              final String _tmpOrder_spelling;
              if (_cursor.isNull(9)) {
                _tmpOrder_spelling = null;
              } else {
                _tmpOrder_spelling = _cursor.getString(9);
              }
              _tmpUser.setOrderSpelling(_tmpOrder_spelling);
            }
            final FriendShipInfo _item;
            _item = new FriendShipInfo();
            final String _tmpDisplayName;
            if (_cursor.isNull(1)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(1);
            }
            _item.setDisplayName(_tmpDisplayName);
            final int _tmpStatus;
            // Members who are not friends have NULL friend_status, read here without a null check.
            _tmpStatus = _cursor.getInt(6);
            _item.setStatus(_tmpStatus);
            final String _tmpDisPlayNameSpelling;
            if (_cursor.isNull(7)) {
              _tmpDisPlayNameSpelling = null;
            } else {
              _tmpDisPlayNameSpelling = _cursor.getString(7);
            }
            _item.setDisPlayNameSpelling(_tmpDisPlayNameSpelling);
            final String _tmpMessage;
            if (_cursor.isNull(10)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(10);
            }
            _item.setMessage(_tmpMessage);
            final Long _tmp;
            if (_cursor.isNull(11)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(11);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            final String _tmpGroupDisplayName;
            if (_cursor.isNull(12)) {
              _tmpGroupDisplayName = null;
            } else {
              _tmpGroupDisplayName = _cursor.getString(12);
            }
            // The group nickname becomes the group display name, as in the unfiltered member
            // query.
            _item.setGroupDisplayName(_tmpGroupDisplayName);
            final String _tmpGroupDisplayNameSpelling;
            if (_cursor.isNull(13)) {
              _tmpGroupDisplayNameSpelling = null;
            } else {
              _tmpGroupDisplayNameSpelling = _cursor.getString(13);
            }
            _item.setGroupDisplayNameSpelling(_tmpGroupDisplayNameSpelling);
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the nine-argument query to the pool once the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
