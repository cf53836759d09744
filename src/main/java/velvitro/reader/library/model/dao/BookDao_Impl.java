/*
 * Room implementation of BookDao over a RoomDatabase. The constructor builds one statement adapter
 * per write operation, and each write method wraps its adapter call in a transaction that commits
 * only if setTransactionSuccessful is reached before endTransaction, so an exception rolls the
 * change back. The two read methods bind arguments into a pooled RoomSQLiteQuery, map cursor
 * columns by name onto new Book objects through the setters, and close the cursor and release the
 * query in finally. Columns bound and read are record_id, loan_id, download_progress, page_number,
 * total_page and is_audio_book, so a new Book field must be added to every adapter and both
 * readers.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDao_Impl implements BookDao {
  // Database that every statement and transaction here runs against.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE used by insert and insertAll.
  private final EntityInsertionAdapter __insertionAdapterOfBook;

  // Deletes one row matched by record_id alone.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBook;

  // Rewrites every column of the row whose record_id matches the entity's own id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBook;

  // Compiled DELETE FROM Book, reused across deleteAll calls through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row with an existing record_id is removed and the new one inserted,
        // so every column, loan_id included, takes this object's values. The six placeholders are
        // 1-based in the order listed here, and bind below must follow that order.
        return "INSERT OR REPLACE INTO `Book`(`record_id`,`loan_id`,`download_progress`,`page_number`,`total_page`,`is_audio_book`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // bindString rejects null, so a null id is bound as SQL NULL instead.
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getLoanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLoanId());
        }
        stmt.bindLong(3, value.getDownloadProgress());
        stmt.bindDouble(4, value.getPageNumber());
        stmt.bindLong(5, value.getTotalPage());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isAudioBook() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound; the other fields of the passed Book play no part, and a
        // Book whose id matches no row deletes nothing.
        return "DELETE FROM `Book` WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure, such as setting record_id to an id another row
        // already holds, abort the statement. The id is bound twice, at 1 for SET and 7 for WHERE,
        // so the row keeps its key; a Book whose id has no row updates nothing.
        return "UPDATE OR ABORT `Book` SET `record_id` = ?,`loan_id` = ?,`download_progress` = ?,`page_number` = ?,`total_page` = ?,`is_audio_book` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getLoanId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLoanId());
        }
        stmt.bindLong(3, value.getDownloadProgress());
        stmt.bindDouble(4, value.getPageNumber());
        stmt.bindLong(5, value.getTotalPage());
        final int _tmp;
        _tmp = value.isAudioBook() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Placeholder 7 feeds the WHERE clause; with a null id, = NULL matches no row, so nothing
        // is updated.
        if (value.getRecordId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRecordId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Book";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Book> books) {
    // The list is written one Book at a time inside this single transaction, so a failure partway
    // leaves none of the list stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Book book) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Book book) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Book book) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken from the shared pool before the transaction opens and handed back in
    // finally after it ends, so it is returned even when the delete throws.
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
  public List<Book> getAll() {
    final String _sql = "SELECT * FROM Book";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are resolved once by column name before the loop, so the table's column order does
      // not matter; a missing column throws here.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "page_number");
      final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
      final int _cursorIndexOfIsAudioBook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio_book");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Book _item;
        _item = new Book();
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final String _tmpLoanId;
        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        _item.setLoanId(_tmpLoanId);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        _item.setDownloadProgress(_tmpDownloadProgress);
        final double _tmpPageNumber;
        _tmpPageNumber = _cursor.getDouble(_cursorIndexOfPageNumber);
        _item.setPageNumber(_tmpPageNumber);
        final int _tmpTotalPage;
        _tmpTotalPage = _cursor.getInt(_cursorIndexOfTotalPage);
        _item.setTotalPage(_tmpTotalPage);
        final boolean _tmpIsAudioBook;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAudioBook);
        // Any nonzero stored value reads as true, the inverse of the 1 or 0 written by the
        // adapters.
        _tmpIsAudioBook = _tmp != 0;
        _item.setAudioBook(_tmpIsAudioBook);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both run on every exit, including an exception thrown while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book findByRecordId(String recordId) {
    final String _sql = "SELECT * FROM Book WHERE record_id = ? LIMIT 1";
    // One argument slot for the single record_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. = NULL matches no row, so the result is null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "download_progress");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "page_number");
      final int _cursorIndexOfTotalPage = CursorUtil.getColumnIndexOrThrow(_cursor, "total_page");
      final int _cursorIndexOfIsAudioBook = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio_book");
      final Book _result;
      // Only the first row is read, and with LIMIT 1 there is at most one. No row gives null, so
      // callers must check the result.
      if (_cursor.moveToFirst()) {
        _result = new Book();
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final String _tmpLoanId;
        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        _result.setLoanId(_tmpLoanId);
        final int _tmpDownloadProgress;
        _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
        _result.setDownloadProgress(_tmpDownloadProgress);
        final double _tmpPageNumber;
        _tmpPageNumber = _cursor.getDouble(_cursorIndexOfPageNumber);
        _result.setPageNumber(_tmpPageNumber);
        final int _tmpTotalPage;
        _tmpTotalPage = _cursor.getInt(_cursorIndexOfTotalPage);
        _result.setTotalPage(_tmpTotalPage);
        final boolean _tmpIsAudioBook;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAudioBook);
        _tmpIsAudioBook = _tmp != 0;
        _result.setAudioBook(_tmpIsAudioBook);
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
