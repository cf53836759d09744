/*
 * Carries out LastReadingDao against the LastReading table of the RoomDatabase it is built with.
 * The constructor prepares four reusable statements: insert-or-replace, delete by book_id, update
 * by book_id, and delete of every row. Each write method runs one of them inside a transaction
 * that commits only when no exception escapes. getAll and findByBookId bind their arguments to a
 * pooled query and map rows to new LastReading objects by column name. They close the cursor and
 * release the query in finally.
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

@SuppressWarnings("unchecked")
public final class LastReadingDao_Impl implements LastReadingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastReading> __insertionAdapterOfLastReading;

  private final EntityDeletionOrUpdateAdapter<LastReading> __deletionAdapterOfLastReading;

  /**
   * This writes every column of the row whose book_id equals the passed object's book id.
   */
  private final EntityDeletionOrUpdateAdapter<LastReading> __updateAdapterOfLastReading;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LastReadingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert uses OR REPLACE on the book_id key. Inserting book id "a" with progress 0.2 and
    // then again with 0.5 leaves a single row holding 0.5.
    this.__insertionAdapterOfLastReading = new EntityInsertionAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LastReading`(`book_id`,`id`,`date_last_read`,`content_cfi`,`hRef`,`progress`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getDateLastRead());
        // getContentCfi returns "" in place of null, so content_cfi is written as "" here rather
        // than NULL.
        if (value.getContentCfi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentCfi());
        }
        if (value.getHref() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHref());
        }
        // progress is bound unconditionally as a double, so a new object writes its default of 0.
        stmt.bindDouble(6, value.getProgress());
      }
    };
    // Deletes by book_id only. The other fields of the passed object are not compared, and a book
    // id with no row deletes nothing.
    this.__deletionAdapterOfLastReading = new EntityDeletionOrUpdateAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LastReading` WHERE `book_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
      }
    };
    // UPDATE OR ABORT binds book_id twice, at position 1 as the new value and at 7 in the WHERE
    // clause, so the key never changes. When no row has that book id, nothing is written and,
    // unlike insert, no row is added.
    this.__updateAdapterOfLastReading = new EntityDeletionOrUpdateAdapter<LastReading>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `LastReading` SET `book_id` = ?,`id` = ?,`date_last_read` = ?,`content_cfi` = ?,`hRef` = ?,`progress` = ? WHERE `book_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastReading value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getDateLastRead());
        if (value.getContentCfi() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentCfi());
        }
        if (value.getHref() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHref());
        }
        stmt.bindDouble(6, value.getProgress());
        if (value.getBookId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBookId());
        }
      }
    };
    // This statement is compiled once and reused by deleteAll on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LastReading";
        return _query;
      }
    };
  }

  @Override
  public void insert(LastReading lastReading) {
    // A failure inside the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLastReading.insert(lastReading);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LastReading lastReading) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object; a book id that matches no row leaves the table
      // unchanged.
      __deletionAdapterOfLastReading.handle(lastReading);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LastReading lastReading) {
    __db.beginTransaction();
    try {
      // A constraint breach under OR ABORT throws out of handle, so the transaction ends without a
      // commit.
      __updateAdapterOfLastReading.handle(lastReading);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back even if the delete throws.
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
  public List<LastReading> getAll() {
    final String _sql = "SELECT * FROM LastReading";
    // This is a pooled query with no arguments; it is released in finally after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // There is no ORDER BY, so the order of the returned list is not fixed; an empty table gives
    // an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_read");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "hRef");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // The list is presized to the cursor's row count before iterating.
      final List<LastReading> _result = new ArrayList<LastReading>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LastReading _item;
        _item = new LastReading();
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpDateLastRead;
        _tmpDateLastRead = _cursor.getLong(_cursorIndexOfDateLastRead);
        _item.setDateLastRead(_tmpDateLastRead);
        final String _tmpContentCfi;
        // A NULL content_cfi is stored as null in the field, but getContentCfi later reports it as
        // "".
        _tmpContentCfi = _cursor.getString(_cursorIndexOfContentCfi);
        _item.setContentCfi(_tmpContentCfi);
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _item.setHref(_tmpHref);
        final double _tmpProgress;
        // progress has no null check, so a NULL column reads back through getDouble as 0.0.
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LastReading findByBookId(String bookId) {
    // A null bookId binds NULL, which equals no row, so the method returns null.
    final String _sql = "SELECT * FROM LastReading WHERE book_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are looked up by name, so a missing column throws instead of reading the wrong
      // field.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateLastRead = CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_read");
      final int _cursorIndexOfContentCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "hRef");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final LastReading _result;
      // With no matching row, _result is null; otherwise the single row is mapped column by column
      // as in getAll.
      if(_cursor.moveToFirst()) {
        _result = new LastReading();
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpDateLastRead;
        _tmpDateLastRead = _cursor.getLong(_cursorIndexOfDateLastRead);
        _result.setDateLastRead(_tmpDateLastRead);
        final String _tmpContentCfi;
        _tmpContentCfi = _cursor.getString(_cursorIndexOfContentCfi);
        _result.setContentCfi(_tmpContentCfi);
        final String _tmpHref;
        _tmpHref = _cursor.getString(_cursorIndexOfHref);
        _result.setHref(_tmpHref);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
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
