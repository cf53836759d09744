/*
 * Stores Annotation objects in the SQLite table `Annotation` through Room and reads them back,
 * mapping each object onto thirteen columns from `annotationId` to `is_sync`. The constructor
 * builds four reusable statement holders over the single RoomDatabase it keeps: insert, delete by
 * annotationId, full-row update by annotationId, and delete-all. Each write method runs one of
 * those holders inside its own transaction. Every read method follows the same path: bind the
 * arguments into a pooled query, open a cursor, resolve column indexes by name, copy each row into
 * a new Annotation through its setters, then close the cursor and release the query. Booleans are
 * written as the integers 1 or 0, and any nonzero integer reads back as true.
 */
package velvitro.reader.reader.annotations.model.dao;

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

/**
 * Keeps no state that changes after construction; the only fields are the database and the
 * statement holders, so every result comes straight from the table at the time of the call.
 */
public final class AnnotationDao_Impl implements AnnotationDao {
  /**
   * Database that every statement and query runs against; the write methods begin and end their
   * transactions on it, so they share whatever transaction rules it enforces.
   */
  private final RoomDatabase __db;

  /**
   * Binds all thirteen fields of an Annotation into the insert statement; insert() relies on it
   * and runs nothing else.
   */
  private final EntityInsertionAdapter<Annotation> __insertionAdapterOfAnnotation;

  /**
   * Binds only the annotationId of the Annotation it is given; delete() ignores every other field
   * of the object.
   */
  private final EntityDeletionOrUpdateAdapter<Annotation> __deletionAdapterOfAnnotation;

  /**
   * Binds all thirteen fields plus a fourteenth annotationId for the WHERE clause; update() uses
   * it to overwrite a whole row.
   */
  private final EntityDeletionOrUpdateAdapter<Annotation> __updateAdapterOfAnnotation;

  /**
   * Holds the parameterless statement that empties the table; deleteAll() borrows it with acquire
   * and must hand it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the statement holders only and runs no SQL itself, so building this object does not
   * touch the table's contents.
   */
  public AnnotationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnotation = new EntityInsertionAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, SQLite skips a row that would break a UNIQUE, PRIMARY KEY or NOT NULL
        // constraint, and it raises no error. The column order here fixes the bind indexes below:
        // annotationId is 1, id is 2, and so on up to is_sync at 13. Adding or reordering a column
        // means changing both the list and the bind calls together.
        return "INSERT OR IGNORE INTO `Annotation`(`annotationId`,`id`,`idRef`,`book_id`,`is_bookmark`,`notes`,`selected_text`,`content_cfi`,`color`,`deleted`,`date`,`progress`,`is_sync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation value) {
        // A null string field is stored as SQL NULL rather than as an empty string. The same null
        // check guards every string column below: idRef, book_id, notes, selected_text,
        // content_cfi and color.
        if (value.getAnnotationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnnotationId());
        }
        // The id is bound as an integer, with no null check, because the reading side fills it
        // from getInt. The query methods that match on id later compare it against a bound string
        // with LIKE.
        stmt.bindLong(2, value.getId());
        if (value.getIdref() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdref());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookId());
        }
        // The flag becomes 1 for true and 0 for false. The queries filter with `is_bookmark LIKE
        // 1` or `LIKE 0`, so storing any other value here would make a row fall out of both
        // filters.
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
        if (value.getSelectedText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSelectedText());
        }
        if (value.getContentCFI() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentCFI());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        // The deleted flag uses the same 1/0 encoding. findAllAnnotationsByBookIdAndRefId filters
        // on it, so rows marked this way stay in the table and still appear in other queries.
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // The date is bound as a 64-bit integer and read back with getLong, so its full long range
        // survives the round trip.
        stmt.bindLong(11, value.getDate());
        // Progress is bound as a floating-point value and read back with getDouble; no rounding or
        // range check happens here.
        stmt.bindDouble(12, value.getProgress());
        final int _tmp_2;
        // The sync flag uses the same 1/0 encoding as the other booleans, which puts it at index
        // 13, the last value in the column list.
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
      }
    };
    // Deletes by annotationId alone, whatever the rest of the object holds. If annotationId is
    // null, `annotationId = NULL` is never true in SQL, so no row is removed and no error is
    // raised.
    this.__deletionAdapterOfAnnotation = new EntityDeletionOrUpdateAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Annotation` WHERE `annotationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation value) {
        if (value.getAnnotationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnnotationId());
        }
      }
    };
    // With OR ABORT, a constraint violation stops this one statement and undoes its change, then
    // surfaces as an exception. update() then skips setTransactionSuccessful, so its whole
    // transaction rolls back.
    this.__updateAdapterOfAnnotation = new EntityDeletionOrUpdateAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes every column. Any field left at its default in the Annotation object
        // overwrites what the row held before, because this is not a partial update.
        return "UPDATE OR ABORT `Annotation` SET `annotationId` = ?,`id` = ?,`idRef` = ?,`book_id` = ?,`is_bookmark` = ?,`notes` = ?,`selected_text` = ?,`content_cfi` = ?,`color` = ?,`deleted` = ?,`date` = ?,`progress` = ?,`is_sync` = ? WHERE `annotationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Annotation value) {
        // The SET value for annotationId and the WHERE value at index 14 both come from
        // getAnnotationId. This path therefore rewrites a row in place and cannot move it to a
        // different annotationId.
        if (value.getAnnotationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAnnotationId());
        }
        // Indexes 2 through 13 repeat the insert binding order exactly. The SET list and these
        // binds must stay aligned, or values land in the wrong columns with no error, since most
        // of them are strings.
        stmt.bindLong(2, value.getId());
        if (value.getIdref() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdref());
        }
        if (value.getBookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookId());
        }
        final int _tmp;
        _tmp = value.isBookmark() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getNotes() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotes());
        }
        if (value.getSelectedText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSelectedText());
        }
        if (value.getContentCFI() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContentCFI());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindLong(11, value.getDate());
        stmt.bindDouble(12, value.getProgress());
        final int _tmp_2;
        _tmp_2 = value.isSync() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        // Index 14 feeds the WHERE clause. A null annotationId binds NULL, which matches no row,
        // so the update changes nothing and reports nothing.
        if (value.getAnnotationId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAnnotationId());
        }
      }
    };
    // This holder is separate from the entity adapters because the statement takes no object and
    // no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row, including bookmarks and rows flagged as
        // deleted.
        final String _query = "DELETE FROM Annotation";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Annotation annotation) {
    // Wraps the single insert in a transaction. If the adapter throws, setTransactionSuccessful is
    // never reached and endTransaction in the finally block rolls back.
    __db.beginTransaction();
    try {
      // Because of OR IGNORE, a conflicting row leaves the stored row unchanged. The method
      // returns void, so the caller cannot tell an ignored insert from a successful one.
      __insertionAdapterOfAnnotation.insert(annotation);
      // Marks the transaction as committed only after the insert returned normally; endTransaction
      // decides between commit and rollback based on this mark.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exception path, so the transaction is always closed and no
      // later call finds one left open.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Annotation annotation) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is dropped here; deleting an
      // annotation that is not stored completes quietly.
      __deletionAdapterOfAnnotation.handle(annotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Annotation annotation) {
    __db.beginTransaction();
    try {
      // As with delete, the number of affected rows is dropped. An object whose annotationId
      // matches no row leaves the table unchanged and raises no error.
      __updateAdapterOfAnnotation.handle(annotation);
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction on every path. After an abort from the update statement, this rolls
      // back any change made inside it.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is borrowed before the transaction starts and given back in the finally block
    // after endTransaction, so it returns to the holder for the next call even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is not passed on. On an empty
      // table the call still succeeds and simply removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction keeps the borrowed statement out of reuse until its
      // transaction has finished.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Annotation> getAll() {
    // Returns every row with no filter on the bookmark or deleted flags and no ORDER BY, so
    // callers get bookmarks, highlights and deleted-flagged rows in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM Annotation";
    // The second argument is the number of bound parameters, zero here. The query object is
    // pooled, which is why the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop rather than once per row. A
      // name missing from the result makes the lookup throw before any object is built.
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // The list is presized from the row count. An empty table yields an empty list rather than
      // null, so callers can iterate without a null check.
      final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and stops after
      // the last one.
      while(_cursor.moveToNext()) {
        final Annotation _item;
        // Each row gets a fresh Annotation filled only through setters, so Annotation needs a
        // no-argument constructor for this to compile.
        _item = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _item.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _item.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        // Turns the stored integer back into a flag by testing for nonzero: 1 gives true, 0 gives
        // false, and a stray 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _item.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _item.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final double _tmpProgress;
        // Progress comes back through getDouble, mirroring the bindDouble used on write.
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        // The sync flag uses the same nonzero test as the other two booleans.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _item.setSync(_tmpIsSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both the return path and the exception
      // path. The list has already been fully built by then, so it holds no reference to the
      // cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Annotation> findAllAnnotationsByBookId(final String bookId) {
    // SQLite LIKE matches ASCII letters without regard to case, and it treats % and _ in the
    // argument as wildcards. For example, a bookId of "a_1" also matches a stored "AB1". A null
    // bookId binds NULL, and `LIKE NULL` is never true, so the result is an empty list.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ?";
    // Declares one parameter, which matches the single ? in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL instead of throwing keeps a null argument legal; it just matches nothing.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // A book with no stored annotations returns an empty list, the same as getAll on an empty
      // table.
      final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation _item;
        _item = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _item.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _item.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        // Stored bookmark values of 0 and 1 come back as false and true. Other nonzero values also
        // read as true.
        _tmpIsBookmark = _tmp != 0;
        _item.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _item.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _item.setSync(_tmpIsSync);
        _result.add(_item);
      }
      // The result includes bookmarks and deleted-flagged rows alike, because the WHERE clause
      // tests book_id only.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Annotation> findAllByBookIdAndIdRef(final String bookId, final String idRef) {
    // The SQL writes the column as `idref` while the reader asks for `idRef`. SQLite column names
    // are case-insensitive, so both refer to the same column. Both arguments follow LIKE rules,
    // including the wildcards and case folding described for findAllAnnotationsByBookId.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idref LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    // The index is set explicitly for the second ? rather than incremented, so binds stay in SQL
    // order however the null checks branch.
    _argIndex = 2;
    // A null idRef binds NULL, which makes the whole AND condition fail for every row and yields
    // an empty list.
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation _item;
        _item = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _item.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _item.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _item.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _item.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _item.setSync(_tmpIsSync);
        _result.add(_item);
      }
      // Rows of every kind that match both strings are returned, with no filter on the bookmark or
      // deleted flags.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Annotation> findAllAnnotationsByBookIdAndRefId(final String bookId,
      final String refId) {
    // Extends the book and idref match by keeping only rows whose bookmark flag and deleted flag
    // are both 0. `LIKE 0` compares the text form of the stored integer, so with the 1/0 encoding
    // written by the adapters it behaves as equality with 0.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idref LIKE ? AND is_bookmark LIKE 0 AND deleted LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // As in the other two-argument lookups, a null refId empties the result rather than acting as
    // "any".
    if (refId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation _item;
        _item = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _item.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _item.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _item.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _item.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _item.setSync(_tmpIsSync);
        _result.add(_item);
      }
      // The list holds only rows that are neither bookmarks nor flagged deleted, in no defined
      // order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findAllByBookIdAndId(final String bookId, final String id) {
    // The integer id column is compared with LIKE against a bound string, so its text form is
    // matched. For example, "12" matches id 12, and "1%" would match 1, 10 and 12. LIMIT 1 with no
    // ORDER BY leaves unspecified which row is returned when several match.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The id arrives as a string even though the column is read back with getInt; LIKE compares
      // them as text, as described above.
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      // The result is a single object, so the cursor is checked once rather than looped over.
      final Annotation _result;
      // moveToFirst returns false on an empty result, and in that case the method returns null
      // instead of an empty Annotation.
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // Null is the only signal for "no matching row"; callers must check for it before using
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findAllByBookIdAndAnnotationId(final String bookId, final String annotationId) {
    // Matches annotationId with LIKE rather than =. Case folding and the % and _ wildcards apply,
    // so an id containing _ can match other ids. LIMIT 1 keeps only one row, without a defined
    // order.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND annotationId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (annotationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, annotationId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation _result;
      // A match yields one fully populated Annotation; any other matching rows are left unread
      // because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // Returns null when the book has no annotation with that id, or when either argument is
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findAnnotation(final String bookId, final String contentCfi) {
    // Matches book and content_cfi with no filter on the bookmark or deleted flags, so the single
    // row returned may be a bookmark, a highlight, or a row flagged as deleted at that location.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (contentCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Content CFI strings often contain characters other than % and _, but any % or _ they do
      // contain still acts as a LIKE wildcard here.
      _statement.bindString(_argIndex, contentCfi);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation _result;
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // An empty match or a null argument ends here with a null result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findBookmark(final String bookId, final String contentCfi) {
    // Same as findAnnotation, with one more condition: the bookmark flag must be 1. LIMIT 1
    // returns at most one such row.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? AND is_bookmark LIKE 1 LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (contentCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The second parameter is matched against content_cfi with the same LIKE rules as the book
      // id.
      _statement.bindString(_argIndex, contentCfi);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation _result;
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // Returns null when no bookmark exists at that location, even if a highlight does.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Annotation> findAnnotationsBetweenContents(final String bookId,
      final String startCfi, final String endCfi) {
    // The bounds are compared as text, so ordering is character by character rather than numeric.
    // For example, with start "/6/4" and end "/6/6", "/6/4!/2" is included and "/6/6" is excluded,
    // but "/6/10" sorts before "/6/4" and falls outside. Only rows with a bookmark flag of 0 are
    // kept; rows flagged as deleted are not excluded.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi >= ? AND content_cfi < ? AND is_bookmark LIKE 0 ";
    // Declares three parameters, matching the book id and the two range bounds in order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    // A null start or end bound turns its comparison into NULL, which drops every row and gives an
    // empty list.
    if (startCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startCfi);
    }
    _argIndex = 3;
    if (endCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endCfi);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Annotation _item;
        _item = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _item.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _item.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _item.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _item.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _item.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _item.setSync(_tmpIsSync);
        _result.add(_item);
      }
      // The returned list follows no defined order, even though the filter is a range; callers
      // that need CFI order must sort it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findBookmarksBetweenContents(final String bookId, final String idRef,
      final String startCfi, final String endCfi) {
    // Combines the book and idRef LIKE matches with the half-open text range on content_cfi (start
    // inclusive, end exclusive) and keeps only bookmarks. The SQL has no LIMIT, so several rows
    // may match even though the method returns one object.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND idRef LIKE ? AND content_cfi >= ? AND content_cfi < ? AND is_bookmark LIKE 1";
    // Four parameters, bound in the order book id, idRef, start, end, to match the placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (idRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idRef);
    }
    _argIndex = 3;
    if (startCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startCfi);
    }
    _argIndex = 4;
    // As with the other range query, a null end bound drops every row, and the method returns
    // null.
    if (endCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endCfi);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation _result;
      // Only the first row the cursor returns becomes the result; any further matching bookmarks
      // are ignored, and with no ORDER BY which one comes first is unspecified.
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // Null means no bookmark in that range; a null argument leads here as well.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Annotation findBookmarksInPage(final String bookId, final String contentCfi) {
    // Returns bookmarks only and has no LIMIT. Several rows can match one book and content_cfi
    // pattern, particularly if the argument contains % or _ wildcards, but only one is returned.
    final String _sql = "SELECT * FROM Annotation WHERE book_id LIKE ? AND content_cfi LIKE ? AND is_bookmark LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (contentCfi == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentCfi);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAnnotationId = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdref = CursorUtil.getColumnIndexOrThrow(_cursor, "idRef");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookmark = CursorUtil.getColumnIndexOrThrow(_cursor, "is_bookmark");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfSelectedText = CursorUtil.getColumnIndexOrThrow(_cursor, "selected_text");
      final int _cursorIndexOfContentCFI = CursorUtil.getColumnIndexOrThrow(_cursor, "content_cfi");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfIsSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final Annotation _result;
      // Reads the first matching row only; the rest of the cursor is discarded when it is closed
      // below.
      if(_cursor.moveToFirst()) {
        _result = new Annotation();
        final String _tmpAnnotationId;
        _tmpAnnotationId = _cursor.getString(_cursorIndexOfAnnotationId);
        _result.setAnnotationId(_tmpAnnotationId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpIdref;
        _tmpIdref = _cursor.getString(_cursorIndexOfIdref);
        _result.setIdref(_tmpIdref);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final boolean _tmpIsBookmark;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmark);
        _tmpIsBookmark = _tmp != 0;
        _result.setBookmark(_tmpIsBookmark);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpSelectedText;
        _tmpSelectedText = _cursor.getString(_cursorIndexOfSelectedText);
        _result.setSelectedText(_tmpSelectedText);
        final String _tmpContentCFI;
        _tmpContentCFI = _cursor.getString(_cursorIndexOfContentCFI);
        _result.setContentCFI(_tmpContentCFI);
        final String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final boolean _tmpIsSync;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSync);
        _tmpIsSync = _tmp_2 != 0;
        _result.setSync(_tmpIsSync);
      } else {
        // Null is returned when the location holds no bookmark.
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing here mirrors every other read method: the cursor is closed first,
      // then the pooled query is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
