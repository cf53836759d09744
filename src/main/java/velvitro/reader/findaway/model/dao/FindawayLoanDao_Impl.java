/*
 * Carries out each FindawayLoanDao call as SQLite statements on the FindawayLoan table. The writes
 * (insert, delete, deleteAll) reuse statement objects built once in the constructor. Each write
 * runs inside a transaction that is marked successful only after the statement returns. The reads
 * build a one-off query and bind its arguments. They then map rows to FindawayLoan objects by
 * column name, and finally close the cursor and release the query.
 */
package velvitro.reader.findaway.model.dao;

import android.database.Cursor;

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
public final class FindawayLoanDao_Impl implements FindawayLoanDao {
  // Database that every statement runs on; it also supplies the begin and end transaction calls.
  private final RoomDatabase __db;

  // Built once and reused by every insert call.
  private final EntityInsertionAdapter __insertionAdapterOfFindawayLoan;

  // Shared statement: each call acquires it, binds its argument and releases it, so one compiled
  // statement serves every delete.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FindawayLoanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFindawayLoan = new EntityInsertionAdapter<FindawayLoan>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1 is loan_id, 2 is findawaResources,
        // 3 is contentId.
        return "INSERT OR REPLACE INTO `FindawayLoan`(`loan_id`,`findawaResources`,`contentId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FindawayLoan value) {
        // Each null field is bound as SQL NULL explicitly, because bindString takes only a
        // non-null value.
        if (value.getLoanId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLoanId());
        }
        if (value.getFindawaResources() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFindawaResources());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContentId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FindawayLoan WHERE loan_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FindawayLoan";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FindawayLoan findawayLoan) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFindawayLoan.insert(findawayLoan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String loanId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null loanId binds NULL. Since loan_id = NULL is never true in SQL, no row is deleted.
    if (loanId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, loanId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement goes back for reuse even when
      // the delete threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Takes no arguments, so the shared statement runs as it stands and removes every row.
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
  public List<FindawayLoan> getAll() {
    final String _sql = "SELECT * FROM FindawayLoan";
    // Zero bound arguments, matching the parameter-free SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent from the result.
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfFindawaResources = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<FindawayLoan> _result = new ArrayList<FindawayLoan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FindawayLoan _item;
        _item = new FindawayLoan();
        final String _tmpLoanId;
        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        _item.setLoanId(_tmpLoanId);
        final String _tmpFindawaResources;
        _tmpFindawaResources = _cursor.getString(_cursorIndexOfFindawaResources);
        _item.setFindawaResources(_tmpFindawaResources);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FindawayLoan findByLoanId(final String loanId) {
    final String _sql = "SELECT * FROM FindawayLoan WHERE loan_id = ? LIMIT 1";
    // One argument slot, filled by the bind below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (loanId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, loanId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfFindawaResources = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final FindawayLoan _result;
      // LIMIT 1 allows at most one row. If no row matches, the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        _result = new FindawayLoan();
        final String _tmpLoanId;
        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        _result.setLoanId(_tmpLoanId);
        final String _tmpFindawaResources;
        _tmpFindawaResources = _cursor.getString(_cursorIndexOfFindawaResources);
        _result.setFindawaResources(_tmpFindawaResources);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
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
  public FindawayLoan findByContentId(final String contentId) {
    // SQLite's LIKE ignores case for ASCII letters and treats % and _ in contentId as wildcards.
    // For example, "ab_" matches a stored "ABC". With LIMIT 1, only the first matching row comes
    // back.
    final String _sql = "SELECT * FROM FindawayLoan WHERE contentId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null contentId binds NULL; LIKE NULL matches nothing, so the result is null.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfFindawaResources = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final FindawayLoan _result;
      if(_cursor.moveToFirst()) {
        _result = new FindawayLoan();
        final String _tmpLoanId;
        _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        _result.setLoanId(_tmpLoanId);
        final String _tmpFindawaResources;
        _tmpFindawaResources = _cursor.getString(_cursorIndexOfFindawaResources);
        _result.setFindawaResources(_tmpFindawaResources);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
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
