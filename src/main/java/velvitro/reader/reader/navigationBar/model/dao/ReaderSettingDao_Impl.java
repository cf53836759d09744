/*
 * Stores and loads per-record reader display settings in the ReaderSetting table through Room, one
 * row per record_id. The constructor builds the insert, delete, update and delete-all statements
 * once. Each write method runs its statement inside a transaction that is marked successful only
 * if the statement returns, so an exception rolls it back. Writes turn the five enum settings into
 * integer indexes with ReaderSettingConverter and store brightness as is. Reads find each column
 * by name and rebuild the enums with the same converter's reverse methods.
 */
package velvitro.reader.reader.navigationBar.model.dao;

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

import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderSettingDao_Impl implements ReaderSettingDao {
  // Database that every statement and query in this class runs against and whose transactions the
  // write methods open and close.
  private final RoomDatabase __db;

  // Insert statement reused by insert(); its bind order must match the column list in its SQL.
  private final EntityInsertionAdapter __insertionAdapterOfReaderSetting;

  // Deletes by record_id only, so the other fields of the passed entity are ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReaderSetting;

  // Writes every column of the matching row, with the row found by the entity's record_id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReaderSetting;

  // Single reusable statement; each use must pair acquire() with release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReaderSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderSetting = new EntityInsertionAdapter<ReaderSetting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that would break a uniqueness constraint is replaced instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `ReaderSetting`(`record_id`,`font_family`,`interline_size`,`margin_size`,`text_size`,`themes`,`brightness`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
        // Placeholders are 1-based and follow the column order in createQuery, so slot 1 is
        // record_id and slot 7 is brightness.
        if (value.recordId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recordId);
        }
        // Enums are stored as integer indexes; the to-enum methods used in getAll and
        // findAllByRecordId must reverse these exactly, or reads come back as the wrong setting.
        stmt.bindLong(2, ReaderSettingConverter.toIndexReaderFontFamily(value.fontFamily));
        stmt.bindLong(3, ReaderSettingConverter.toIndexReaderInterlineSize(value.interlineSize));
        stmt.bindLong(4, ReaderSettingConverter.toIndexReaderMarginSize(value.marginSize));
        stmt.bindLong(5, ReaderSettingConverter.toIndexReaderTextSize(value.textSize));
        stmt.bindLong(6, ReaderSettingConverter.toIndexReaderThemes(value.themes));
        stmt.bindLong(7, value.brightness);
      }
    };
    this.__deletionAdapterOfReaderSetting = new EntityDeletionOrUpdateAdapter<ReaderSetting>(__db) {
      @Override
      public String createQuery() {
        // In SQL, record_id = NULL matches nothing, so deleting an entity whose recordId is null
        // removes no row.
        return "DELETE FROM `ReaderSetting` WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
        if (value.recordId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recordId);
        }
      }
    };
    this.__updateAdapterOfReaderSetting = new EntityDeletionOrUpdateAdapter<ReaderSetting>(__db) {
      @Override
      public String createQuery() {
        // record_id appears twice: slot 1 rewrites it with the same value and slot 8 selects the
        // row. OR ABORT ends the statement on a constraint conflict.
        return "UPDATE OR ABORT `ReaderSetting` SET `record_id` = ?,`font_family` = ?,`interline_size` = ?,`margin_size` = ?,`text_size` = ?,`themes` = ?,`brightness` = ? WHERE `record_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderSetting value) {
        if (value.recordId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.recordId);
        }
        stmt.bindLong(2, ReaderSettingConverter.toIndexReaderFontFamily(value.fontFamily));
        stmt.bindLong(3, ReaderSettingConverter.toIndexReaderInterlineSize(value.interlineSize));
        stmt.bindLong(4, ReaderSettingConverter.toIndexReaderMarginSize(value.marginSize));
        stmt.bindLong(5, ReaderSettingConverter.toIndexReaderTextSize(value.textSize));
        stmt.bindLong(6, ReaderSettingConverter.toIndexReaderThemes(value.themes));
        stmt.bindLong(7, value.brightness);
        // Slot 8 feeds the WHERE clause; a null recordId binds NULL, which matches no row, so
        // nothing is updated.
        if (value.recordId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.recordId);
        }
      }
    };
    // Removes every row with no filter; it takes no arguments, so nothing is bound before running
    // it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ReaderSetting";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReaderSetting readerSetting) {
    // Opened before the write so that a failing adapter call skips setTransactionSuccessful and
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReaderSetting.insert(readerSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReaderSetting readerSetting) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfReaderSetting.handle(readerSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ReaderSetting readerSetting) {
    __db.beginTransaction();
    try {
      __updateAdapterOfReaderSetting.handle(readerSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released in finally after endTransaction, so the shared
    // statement is returned even if the delete throws.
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
  public List<ReaderSetting> getAll() {
    final String _sql = "SELECT * FROM ReaderSetting";
    // Zero bind arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Looked up by name rather than by position, so a change in table column order does not
      // break the mapping; a missing column throws.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
      final int _cursorIndexOfInterlineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "interline_size");
      final int _cursorIndexOfMarginSize = CursorUtil.getColumnIndexOrThrow(_cursor, "margin_size");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
      final int _cursorIndexOfThemes = CursorUtil.getColumnIndexOrThrow(_cursor, "themes");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      // Sized from the row count so the list does not grow while rows are added.
      final List<ReaderSetting> _result = new ArrayList<ReaderSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReaderSetting _item;
        _item = new ReaderSetting();
        final String _tmpRecordId;
        // A SQL NULL record_id stays null on the entity instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _item.recordId = _tmpRecordId;
        final READER_FONT_FAMILY _tmpFontFamily;
        // Reads the stored integer index and maps it back to the enum through the converter that
        // wrote it.
        _tmpFontFamily = ReaderSettingConverter.toReaderFontFamily(_cursor.getInt(_cursorIndexOfFontFamily));
        _item.fontFamily = _tmpFontFamily;
        final READER_INTERLINE_SIZE _tmpInterlineSize;
        _tmpInterlineSize = ReaderSettingConverter.toReaderInterlineSize(_cursor.getInt(_cursorIndexOfInterlineSize));
        _item.interlineSize = _tmpInterlineSize;
        final READER_MARGIN_SIZE _tmpMarginSize;
        _tmpMarginSize = ReaderSettingConverter.toReaderMarginSize(_cursor.getInt(_cursorIndexOfMarginSize));
        _item.marginSize = _tmpMarginSize;
        final READER_TEXT_SIZE _tmpTextSize;
        _tmpTextSize = ReaderSettingConverter.toReaderTextSize(_cursor.getInt(_cursorIndexOfTextSize));
        _item.textSize = _tmpTextSize;
        final READER_THEMES _tmpThemes;
        _tmpThemes = ReaderSettingConverter.toReaderThemes(_cursor.getInt(_cursorIndexOfThemes));
        _item.themes = _tmpThemes;
        final int _tmpBrightness;
        _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
        _item.brightness = _tmpBrightness;
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
      // Cursor and pooled query are released on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ReaderSetting findAllByRecordId(final String recordId) {
    // LIKE, not =, so in SQLite the match ignores ASCII case and treats % and _ in recordId as
    // wildcards; for example "a_c" also matches a stored "abc". LIMIT 1 keeps only the first
    // matching row.
    final String _sql = "SELECT * FROM ReaderSetting WHERE record_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and LIKE NULL matches no row, so the method then returns null.
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "font_family");
      final int _cursorIndexOfInterlineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "interline_size");
      final int _cursorIndexOfMarginSize = CursorUtil.getColumnIndexOrThrow(_cursor, "margin_size");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "text_size");
      final int _cursorIndexOfThemes = CursorUtil.getColumnIndexOrThrow(_cursor, "themes");
      final int _cursorIndexOfBrightness = CursorUtil.getColumnIndexOrThrow(_cursor, "brightness");
      final ReaderSetting _result;
      // Only the first row is read; with no row the result is null, so callers must handle a
      // missing setting.
      if(_cursor.moveToFirst()) {
        _result = new ReaderSetting();
        final String _tmpRecordId;
        if (_cursor.isNull(_cursorIndexOfRecordId)) {
          _tmpRecordId = null;
        } else {
          _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        }
        _result.recordId = _tmpRecordId;
        final READER_FONT_FAMILY _tmpFontFamily;
        _tmpFontFamily = ReaderSettingConverter.toReaderFontFamily(_cursor.getInt(_cursorIndexOfFontFamily));
        _result.fontFamily = _tmpFontFamily;
        final READER_INTERLINE_SIZE _tmpInterlineSize;
        _tmpInterlineSize = ReaderSettingConverter.toReaderInterlineSize(_cursor.getInt(_cursorIndexOfInterlineSize));
        _result.interlineSize = _tmpInterlineSize;
        final READER_MARGIN_SIZE _tmpMarginSize;
        _tmpMarginSize = ReaderSettingConverter.toReaderMarginSize(_cursor.getInt(_cursorIndexOfMarginSize));
        _result.marginSize = _tmpMarginSize;
        final READER_TEXT_SIZE _tmpTextSize;
        _tmpTextSize = ReaderSettingConverter.toReaderTextSize(_cursor.getInt(_cursorIndexOfTextSize));
        _result.textSize = _tmpTextSize;
        final READER_THEMES _tmpThemes;
        _tmpThemes = ReaderSettingConverter.toReaderThemes(_cursor.getInt(_cursorIndexOfThemes));
        _result.themes = _tmpThemes;
        final int _tmpBrightness;
        _tmpBrightness = _cursor.getInt(_cursorIndexOfBrightness);
        _result.brightness = _tmpBrightness;
      } else {
        _result = null;
      }
      // The setting holds all seven columns of the first match, with each enum rebuilt the same
      // way as in getAll.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
