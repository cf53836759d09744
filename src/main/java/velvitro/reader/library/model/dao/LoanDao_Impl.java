/*
 * Maps Loan rows to and from SQLite through Room. The constructor builds an insert, a delete and
 * an update adapter plus a shared DELETE-all statement; the insert and update adapters bind a Loan
 * through __bind, and the delete adapter binds only its id. Every read method goes through
 * __queryList, which binds at most one string, walks the cursor and turns each row into a Loan
 * with the cursor converter. Each write sits between beginTransaction and endTransaction, and
 * setTransactionSuccessful is reached only if the write returns, so an exception rolls the
 * transaction back.
 */
package velvitro.reader.library.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of LoanDao. Every write runs in its own transaction on __db; the joined
 * queries read the Loan columns first, so each name resolves to the Loan column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LoanDao_Impl implements LoanDao {
  // Database that every adapter and statement below is tied to.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a Loan that clashes with an existing row on a key replaces that row
  // instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfLoan;

  // Deletes by id alone; the other fields of the Loan are not looked at.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLoan;

  // Uses UPDATE OR ABORT, so a constraint violation aborts the statement; a Loan whose id matches
  // no row changes nothing.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLoan;

  // One compiled statement reused across calls; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LoanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoan = new EntityInsertionAdapter<Loan>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 9 that __bind uses.
        return "INSERT OR REPLACE INTO `Loan`(`id`,`record_id`,`start_date`,`end_date`,`format`,`downloadUrl`,`renewable`,`returnable`,`issue_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Loan value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfLoan = new EntityDeletionOrUpdateAdapter<Loan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Loan` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Loan value) {
        // A null id binds NULL, and `id` = NULL matches no row, so such a Loan deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfLoan = new EntityDeletionOrUpdateAdapter<Loan>(__db) {
      @Override
      public String createQuery() {
        // Index 10 is the WHERE key, bound to the same id as index 1.
        return "UPDATE OR ABORT `Loan` SET `id` = ?,`record_id` = ?,`start_date` = ?,`end_date` = ?,`format` = ?,`downloadUrl` = ?,`renewable` = ?,`returnable` = ?,`issue_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Loan value) {
        // __bind fills indexes 1 to 9 with the new values; index 10 then selects the row to
        // change.
        __bind(stmt, value);
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Loan";
        return _query;
      }
    };
  }

  // Shared by the insert and update adapters, so its indexes must match the column order of both
  // queries. For example, renewable true and returnable false bind 1 at index 7 and 0 at index 8.
  private static void __bind(SupportSQLiteStatement stmt, Loan value) {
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
    // Start and end dates are primitive longs, so they need no null case.
    stmt.bindLong(3, value.getStartDate());
    stmt.bindLong(4, value.getEndDate());
    // getFormat and getIssueDate map null to "", so these two columns are never bound NULL.
    stmt.bindString(5, value.getFormat());
    if (value.getDownloadUrl() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getDownloadUrl());
    }
    // Booleans are stored as 1 or 0; the converter reads any nonzero value back as true.
    stmt.bindLong(7, value.isRenewable() ? 1 : 0);
    stmt.bindLong(8, value.isReturnable() ? 1 : 0);
    stmt.bindString(9, value.getIssueDate());
  }

  @Override
  public List<Loan> getAll() {
    // The query has no placeholder, so __queryList binds nothing.
    return __queryList("SELECT * FROM Loan", null);
  }

  @Override
  public List<Loan> getAllByAuthor() {
    // The inner join leaves out any loan that has no BookInfo row with the same record_id.
    return __queryList("SELECT * FROM Loan loan INNER JOIN BookInfo bookInfo  on bookInfo.record_id = loan.record_id ORDER BY bookInfo.Author ASC", null);
  }

  @Override
  public List<Loan> getAllByTitle() {
    return __queryList("SELECT * FROM Loan loan INNER JOIN BookInfo bookInfo  on bookInfo.record_id = loan.record_id ORDER BY bookInfo.title ASC", null);
  }

  @Override
  public List<Loan> getAllByLastRead() {
    // Loans without a LastReading row are left out; the most recently read loan comes first.
    return __queryList("SELECT * FROM Loan loan INNER JOIN LastReading lastread on lastread.book_id = loan.record_id ORDER BY lastread.date_last_read DESC", null);
  }

  @Override
  public Loan findByRecordId(String recordId) {
    // LIMIT 1 gives at most one row, and an empty result becomes null.
    final List<Loan> _result = __queryList("SELECT * FROM Loan WHERE record_id = ? LIMIT 1", recordId);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Loan findByLoanId(String loanId) {
    final List<Loan> _result = __queryList("SELECT * FROM Loan WHERE id = ? LIMIT 1", loanId);
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<Loan> __queryList(String _sql, String _arg) {
    // The argument count is 1 when the SQL contains '?' and 0 otherwise, which fits the queries
    // here because each has at most one placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _sql.contains("?") ? 1 : 0);
    if (_sql.contains("?")) {
      // A null argument binds NULL, and = NULL matches no row.
      if (_arg == null) {
        _statement.bindNull(1);
      } else {
        _statement.bindString(1, _arg);
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The cursor's row count is used as the initial capacity of the list.
      final List<Loan> _result = new ArrayList<Loan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_velvitroReaderLibraryModelDaoLoan(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Loan __entityCursorConverter_velvitroReaderLibraryModelDaoLoan(Cursor cursor) {
    // getColumnIndex returns the first column of that name, which is the Loan one in the joins.
    final Loan _entity = new Loan();
    // getColumnIndexOrThrow throws IllegalArgumentException when the result has no column of that
    // name.
    _entity.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
    _entity.setRecordId(cursor.getString(cursor.getColumnIndexOrThrow("record_id")));
    _entity.setStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")));
    _entity.setEndDate(cursor.getLong(cursor.getColumnIndexOrThrow("end_date")));
    // setFormat appends to the current value, which is null on a new Loan.
    final String _tmpFormat = cursor.getString(cursor.getColumnIndexOrThrow("format"));
    if (_tmpFormat != null) {
      _entity.setFormat(_tmpFormat);
    }
    _entity.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl")));
    _entity.setRenewable(cursor.getInt(cursor.getColumnIndexOrThrow("renewable")) != 0);
    _entity.setReturnable(cursor.getInt(cursor.getColumnIndexOrThrow("returnable")) != 0);
    // issue_date goes to the setter as read, null included.
    _entity.setIssueDate(cursor.getString(cursor.getColumnIndexOrThrow("issue_date")));
    return _entity;
  }

  @Override
  public void insert(Loan loan) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoan.insert(loan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Loan> loans) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on one Loan rolls back all of
      // them.
      __insertionAdapterOfLoan.insert(loans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Loan loan) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is not used here.
      __updateAdapterOfLoan.handle(loan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Loan loan) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLoan.handle(loan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after it
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every Loan row in one statement; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
