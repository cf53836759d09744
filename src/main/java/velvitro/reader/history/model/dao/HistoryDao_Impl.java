/*
 * Implements HistoryDao against a RoomDatabase. The constructor builds three entity adapters and
 * one shared statement once, and every call reuses them. Each write runs inside a transaction that
 * commits only if the statement returns normally, and getAll walks a cursor to rebuild History
 * objects. Columns are written in the fixed order checkout_id, record_id, title, author, cover,
 * format, start_time, end_time and read back by name.
 */
package velvitro.reader.history.model.dao;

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
public final class HistoryDao_Impl implements HistoryDao {

    /**
     * The database that every statement and transaction in this class runs on.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfHistory;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistory;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistory;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE removes any row with the same checkout_id before inserting,
                // which gives the interface's REPLACE conflict strategy.
                return "INSERT OR REPLACE INTO `History`(`checkout_id`,`record_id`,`title`,`author`,`cover`,`format`,`start_time`,`end_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, History value) {
                if (value.checkoutId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.checkoutId);
                }
                if (value.recordId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.recordId);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.author == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.author);
                }
                if (value.cover == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cover);
                }
                if (value.format == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.format);
                }
                stmt.bindLong(7, value.startTime);
                stmt.bindLong(8, value.endTime);
            }
        };
        this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // Matches only on checkout_id, so the other fields of the given History are
                // ignored, and an unknown key deletes nothing.
                return "DELETE FROM `History` WHERE `checkout_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, History value) {
                if (value.checkoutId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.checkoutId);
                }
            }
        };
        this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure abort just this statement. When no row has
                // the given checkout_id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `History` SET `checkout_id` = ?,`record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`format` = ?,`start_time` = ?,`end_time` = ? WHERE `checkout_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, History value) {
                if (value.checkoutId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.checkoutId);
                }
                if (value.recordId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.recordId);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.author == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.author);
                }
                if (value.cover == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.cover);
                }
                if (value.format == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.format);
                }
                stmt.bindLong(7, value.startTime);
                stmt.bindLong(8, value.endTime);
                if (value.checkoutId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.checkoutId);
                }
            }
        };
        // Compiles its query once and hands out the same statement through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM History";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<History> history) {
        // setTransactionSuccessful is reached only if the insert returns, so a failure on any item
        // lets endTransaction roll back the whole batch. With three items and a failure on the
        // third, none are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistory.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(History history) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistory.insert(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(History history) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfHistory.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(History history) {
        __db.beginTransaction();
        try {
            __updateAdapterOfHistory.handle(history);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in the finally block after
        // it ends, so it goes back for reuse even when the delete throws.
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
    public List<History> getAll() {
        final String _sql = "SELECT * FROM History";
        // The query has no placeholders, hence an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are looked up once by name before iterating, and a missing column
            // throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            // Sized to the row count. An empty table gives an empty list, never null.
            final List<History> _result = new ArrayList<History>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final History _item;
                _item = new History();
                // Fields are assigned directly, so a NULL text column leaves null in the field
                // instead of the empty-string default.
                _item.checkoutId = _cursor.getString(_cursorIndexOfCheckoutId);
                _item.recordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.author = _cursor.getString(_cursorIndexOfAuthor);
                _item.cover = _cursor.getString(_cursorIndexOfCover);
                _item.format = _cursor.getString(_cursorIndexOfFormat);
                _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
