/*
 * Persists BookStream rows in the BookStream table through a RoomDatabase passed in at
 * construction, and reads them back by resource id, by resource id plus an href pattern, or by
 * resource id plus a stream id pattern. The constructor builds three reusable statements: an
 * insert, a delete by id, and a delete of every row. Each write method runs one of them inside its
 * own transaction, which commits only if no exception escapes. The read methods take a pooled
 * query, bind their arguments, and map each cursor row to a new BookStream by column name. They
 * close the cursor and release the query in finally.
 */
package velvitro.reader.library.model.dao;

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

public final class BookStreamDao_Impl implements BookStreamDao {
  /**
   * Every statement and query below runs against this database, and every transaction begins and
   * ends on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookStream> __insertionAdapterOfBookStream;

  private final EntityDeletionOrUpdateAdapter<BookStream> __deletionAdapterOfBookStream;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // This builds the INSERT used by insertAll. nullif(?, 0) binds NULL in place of an id of 0, so
    // a BookStream with id 0 sends NULL while one with id 7 sends 7. OR IGNORE makes a row that
    // breaks a table constraint be skipped without an exception, and the rest of the list
    // continues.
    this.__insertionAdapterOfBookStream = new EntityInsertionAdapter<BookStream>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `BookStream`(`id`,`resource_id`,`stream_id`,`href`,`pctOverTotal`,`streamSize`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookStream value) {
        // Bind positions 1 to 6 follow the column list in createQuery, so adding or reordering a
        // column means changing both.
        stmt.bindLong(1, value.getId());
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        if (value.getStreamId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreamId());
        }
        if (value.getHref() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHref());
        }
        // pctOverTotal is a nullable Double and is bound as SQL NULL when absent, while streamSize
        // below has no null branch.
        if (value.getPctOverTotal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getPctOverTotal());
        }
        stmt.bindLong(6, value.getStreamSize());
      }
    };
    // Deletes match on id alone, so the other fields of the passed BookStream play no part. An
    // object whose id matches no row removes nothing.
    this.__deletionAdapterOfBookStream = new EntityDeletionOrUpdateAdapter<BookStream>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BookStream` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookStream value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // This statement is compiled once and reused by deleteAll(); acquire and release hand it out
    // and take it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookStream";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<BookStream> bookStreamList) {
    // If the adapter throws partway through the list, setTransactionSuccessful is skipped and
    // endTransaction rolls back the rows already inserted. With three items failing on the third,
    // none of the three remain.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookStream.insert(bookStreamList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<BookStream> bookStreamList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per list item within this one transaction, so on an
      // exception none of the list is removed.
      __deletionAdapterOfBookStream.handleMultiple(bookStreamList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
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
  public List<BookStream> findStreamsByResourceId(String resourceId) {
    // "=", so resourceId must equal resource_id exactly. A null resourceId binds NULL, which
    // matches no row and gives an empty list.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id = ? ";
    // This is a pooled query sized for one argument; the finally block releases it after closing
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter, but a
      // missing column makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfPctOverTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfStreamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      // The list is presized to the row count; no matching rows gives an empty list, never null.
      final List<BookStream> _result = new ArrayList<BookStream>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookStream _item;
        _item = new BookStream();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final String _tmpStreamId;
        _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
        _item.setStreamId(_tmpStreamId);
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _item.setHref(_tmpHref);
        final Double _tmpPctOverTotal;
        // The isNull check keeps a NULL column as null instead of letting getDouble turn it into
        // 0.0, so a stored 0.0 and a missing value stay distinct.
        if (_cursor.isNull(_cursorIndexOfPctOverTotal)) {
          _tmpPctOverTotal = null;
        } else {
          _tmpPctOverTotal = _cursor.getDouble(_cursorIndexOfPctOverTotal);
        }
        _item.setPctOverTotal(_tmpPctOverTotal);
        final long _tmpStreamSize;
        // streamSize has no null check, so a NULL column comes back through getLong as 0.
        _tmpStreamSize = _cursor.getLong(_cursorIndexOfStreamSize);
        _item.setStreamSize(_tmpStreamSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookStream findStreamByHref(String resourceId, String href) {
    // The resource id must match exactly, as in findStreamsByResourceId; href goes through LIKE.
    // There is no ORDER BY, so when several rows match, which one is returned is not fixed.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id = ? AND href LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 2;
    // A null href binds NULL, and LIKE NULL matches nothing, so the method returns null. A
    // non-null href is a LIKE pattern, so % and _ in it act as wildcards, and under SQLite's
    // default LIKE, ASCII letters match regardless of case.
    if (href == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, href);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfPctOverTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfStreamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final BookStream _result;
      // Only the first row is mapped; when no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new BookStream();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.setResourceId(_tmpResourceId);
        final String _tmpStreamId;
        _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
        _result.setStreamId(_tmpStreamId);
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _result.setHref(_tmpHref);
        final Double _tmpPctOverTotal;
        if (_cursor.isNull(_cursorIndexOfPctOverTotal)) {
          _tmpPctOverTotal = null;
        } else {
          _tmpPctOverTotal = _cursor.getDouble(_cursorIndexOfPctOverTotal);
        }
        _result.setPctOverTotal(_tmpPctOverTotal);
        final long _tmpStreamSize;
        _tmpStreamSize = _cursor.getLong(_cursorIndexOfStreamSize);
        _result.setStreamSize(_tmpStreamSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookStream findStreamByIdref(String resourceId, String streamId) {
    // This matches stream_id with LIKE while resource_id must be equal. % and _ in streamId act as
    // wildcards, a null argument matches nothing, and with no ORDER BY the row picked among
    // several matches is not fixed.
    final String _sql = "SELECT * FROM BookStream WHERE resource_id = ? AND stream_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 2;
    if (streamId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, streamId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
      final int _cursorIndexOfPctOverTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "pctOverTotal");
      final int _cursorIndexOfStreamSize = CursorUtil.getColumnIndexOrThrow(_cursor, "streamSize");
      final BookStream _result;
      // This returns null when no row matches; otherwise only the first row becomes a BookStream
      // and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new BookStream();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _result.setResourceId(_tmpResourceId);
        final String _tmpStreamId;
        _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
        _result.setStreamId(_tmpStreamId);
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _result.setHref(_tmpHref);
        final Double _tmpPctOverTotal;
        if (_cursor.isNull(_cursorIndexOfPctOverTotal)) {
          _tmpPctOverTotal = null;
        } else {
          _tmpPctOverTotal = _cursor.getDouble(_cursorIndexOfPctOverTotal);
        }
        _result.setPctOverTotal(_tmpPctOverTotal);
        final long _tmpStreamSize;
        _tmpStreamSize = _cursor.getLong(_cursorIndexOfStreamSize);
        _result.setStreamSize(_tmpStreamSize);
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
