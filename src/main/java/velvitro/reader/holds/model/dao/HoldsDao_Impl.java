/*
 * Implements HoldsDao over a RoomDatabase. Three statement adapters and one shared delete
 * statement are built once in the constructor and reused by every write, while each read acquires
 * a pooled query per call. Each write runs in its own transaction that commits only if the
 * statement finished without throwing. Reads map each cursor row column by column back into a
 * Holds, turning the integer available column back into a boolean. Rows are keyed by id, as the
 * delete and update statements match on it.
 */
package velvitro.reader.holds.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HoldsDao_Impl implements HoldsDao {
  /**
   * Every statement and transaction below goes through this database.
   */
  private final RoomDatabase __db;

  /**
   * Binds all twelve columns of a Holds, in table order, to an INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHolds;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHolds;

  /**
   * Binds all twelve columns and then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHolds;

  /**
   * Compiled once; acquire hands it out and release returns it, so repeated deleteAll calls reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HoldsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 12 follow the column list in createQuery; changing one side
    // without the other stores values in the wrong columns.
    this.__insertionAdapterOfHolds = new EntityInsertionAdapter<Holds>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Holds`(`id`,`record_id`,`available`,`start_time`,`notified_time`,`available_until_time`,`status`,`issue_date`,`title`,`author`,`cover_url`,`format`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holds value) {
        // Null strings are bound as SQL NULL, since bindString does not accept null; every string
        // column below follows the same pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecordId());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The three time fields are primitive longs and cannot be null, so they are bound directly
        // without a null check.
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getNotifiedTime());
        stmt.bindLong(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFormat());
        }
      }
    };
    // Deletes by id only; the other fields of the passed Holds are ignored, and an id that matches
    // no row deletes nothing.
    this.__deletionAdapterOfHolds = new EntityDeletionOrUpdateAdapter<Holds>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Holds` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holds value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // UPDATE OR ABORT: on a constraint failure the statement aborts and throws, and the enclosing
    // transaction in update rolls back. A Holds whose id has no row changes nothing.
    this.__updateAdapterOfHolds = new EntityDeletionOrUpdateAdapter<Holds>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Holds` SET `id` = ?,`record_id` = ?,`available` = ?,`start_time` = ?,`notified_time` = ?,`available_until_time` = ?,`status` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover_url` = ?,`format` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holds value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecordId());
        }
        final int _tmp;
        _tmp = value.isAvailable() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getStartTime());
        stmt.bindLong(5, value.getNotifiedTime());
        stmt.bindLong(6, value.getAvailableUntilTime());
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIssueDate());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCoverUrl());
        }
        if (value.getFormat() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFormat());
        }
        // Position 13 is the WHERE id, bound from the same getter as position 1, so the row is
        // found by the id it already has.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Holds";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Holds> holds) {
    // The whole list goes in under one transaction: if any row throws, none of them is kept. An
    // empty list binds nothing and commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolds.insert(holds);
      // Reached only if the insert did not throw; endTransaction in finally then commits, and
      // otherwise rolls back. The other write methods use the same pattern.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Holds mHolds) {
    __db.beginTransaction();
    try {
      // Inserts a single row, replacing any row with the same id.
      __insertionAdapterOfHolds.insert(mHolds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Holds holds) {
    __db.beginTransaction();
    try {
      // handle binds the id of the passed Holds and runs the delete.
      __deletionAdapterOfHolds.handle(holds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Holds holds) {
    __db.beginTransaction();
    try {
      // handle binds all thirteen positions and runs the update.
      __updateAdapterOfHolds.handle(holds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it ends, in finally, so the shared
    // statement comes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Holds> getAll() {
    final String _sql = "SELECT * FROM Holds";
    // Pooled query with zero arguments; it is released in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up once, before the loop, by name, so column order in the table
      // does not matter; each lookup throws if the column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<Holds> _result = new ArrayList<Holds>(_cursor.getCount());
      // One Holds per row, in the order the cursor returns them; the SELECT has no ORDER BY, so no
      // particular order is fixed.
      while(_cursor.moveToNext()) {
        final Holds _item;
        _item = new Holds();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        // Example: a stored 1 becomes true, a stored 0 false, and any other nonzero value also
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp != 0;
        _item.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _item.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _item.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _item.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _item.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _item.setFormat(_tmpFormat);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Holds findByRecordId(String recordId) {
    // Same text as the HoldsDao annotation, with one argument at position 1.
    final String _sql = "SELECT * FROM Holds WHERE record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null recordId is bound as NULL; record_id LIKE NULL is never true, so no row comes back
    // and the method returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
      final int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final Holds _result;
      // LIMIT 1 leaves at most one row; when moveToFirst is false there is no match and the result
      // is null, not an exception.
      if(_cursor.moveToFirst()) {
        _result = new Holds();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final boolean _tmpAvailable;
        final int _tmp;
        // Same integer-to-boolean mapping as getAll: zero gives false, any other value true.
        _tmp = _cursor.getInt(_cursorIndexOfAvailable);
        _tmpAvailable = _tmp != 0;
        _result.setAvailable(_tmpAvailable);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpNotifiedTime;
        _tmpNotifiedTime = _cursor.getLong(_cursorIndexOfNotifiedTime);
        _result.setNotifiedTime(_tmpNotifiedTime);
        final long _tmpAvailableUntilTime;
        _tmpAvailableUntilTime = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
        _result.setAvailableUntilTime(_tmpAvailableUntilTime);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpIssueDate;
        _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
        _result.setIssueDate(_tmpIssueDate);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        _result.setCoverUrl(_tmpCoverUrl);
        final String _tmpFormat;
        _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
        _result.setFormat(_tmpFormat);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
