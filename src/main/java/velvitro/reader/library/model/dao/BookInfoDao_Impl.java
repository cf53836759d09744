/*
 * Implements BookInfoDao on a Room database by keeping prepared SQL for each write and mapping
 * cursor rows back to BookInfo objects for each read. The constructor builds four statements:
 * insert-or-replace over twelve columns, delete by record_id, update keyed on record_id, and a
 * shared statement that empties the table. Every write method wraps its statement in begin,
 * mark-successful and end transaction calls, so any exception rolls the change back. The two reads
 * bind their arguments, look up column indices by name, copy each column into a setter, and
 * release the cursor and statement in finally. The column order in each SQL string must match the
 * bind indices used for it.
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

public final class BookInfoDao_Impl implements BookInfoDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole BookInfo rows; because the SQL is INSERT OR REPLACE, a row that clashes on a
     * unique or primary key replaces the stored row instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfBookInfo;

    /**
     * Removes the row whose record_id equals the given book's record id; the other fields of the
     * book play no part.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookInfo;

    /**
     * Rewrites every column of the row whose record_id equals the given book's record id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfBookInfo;

    /**
     * Reusable compiled statement that removes every row; deleteAll acquires it and hands it back
     * on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BookInfoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Bind index n fills the nth "?" in the column list, so indices 1 to 12 follow record_id
        // through media_id in that order.
        this.__insertionAdapterOfBookInfo = new EntityInsertionAdapter<BookInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `BookInfo`(`record_id`,`Author`,`title`,`publiser`,`resume`,`materials`,`image`,`isbn`,`file_format`,`format`,`file_size`,`media_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookInfo value) {
                // Each String field is checked first so that a null value is bound as SQL NULL and
                // never passed to bindString.
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAuthor());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPublisher());
                }
                if (value.getResume() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getResume());
                }
                if (value.getMaterials() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMaterials());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImage());
                }
                if (value.getISBN() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getISBN());
                }
                if (value.getFileFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileFormat());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormat());
                }
                // File size is a primitive long, so it is always bound as a number; an unset size
                // is stored as 0, never as NULL.
                stmt.bindLong(11, value.getFileSize());
                if (value.getMediaId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMediaId());
                }
            }
        };
        // With a null record id this binds NULL, and "= NULL" is never true, so no row is deleted;
        // an id that matches no row also deletes nothing, without an error.
        this.__deletionAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BookInfo` WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookInfo value) {
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
            }
        };
        // Placeholders 1 to 12 carry the new values and placeholder 13 carries the WHERE key. Both
        // 1 and 13 come from getRecordId, so the key is written back unchanged and cannot be
        // altered here. For example, a book with id "b1" runs SET record_id = 'b1', ... WHERE
        // record_id = 'b1'. OR ABORT makes a constraint violation throw, which rolls back the
        // transaction in update.
        this.__updateAdapterOfBookInfo = new EntityDeletionOrUpdateAdapter<BookInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `BookInfo` SET `record_id` = ?,`Author` = ?,`title` = ?,`publiser` = ?,`resume` = ?,`materials` = ?,`image` = ?,`isbn` = ?,`file_format` = ?,`format` = ?,`file_size` = ?,`media_id` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookInfo value) {
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAuthor());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getPublisher() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPublisher());
                }
                if (value.getResume() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getResume());
                }
                if (value.getMaterials() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMaterials());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getImage());
                }
                if (value.getISBN() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getISBN());
                }
                if (value.getFileFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFileFormat());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormat());
                }
                stmt.bindLong(11, value.getFileSize());
                if (value.getMediaId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMediaId());
                }
                // Index 13 is the WHERE key, taken from the same getter as index 1.
                if (value.getRecordId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getRecordId());
                }
            }
        };
        // The statement has no parameters, so the same compiled instance can be reused on every
        // call without rebinding.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BookInfo";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<BookInfo> books) {
        // All books are inserted in one transaction, so a failure on any element leaves none of
        // them stored; an empty list commits with no rows changed.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookInfo.insert(books);
            // This is reached only when the insert did not throw; endTransaction in finally then
            // commits, and otherwise it rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final BookInfo book) {
        // A single insert still runs in its own transaction, in the same pattern as insertAll.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookInfo.insert(book);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final BookInfo book) {
        // Deletion goes through the adapter's handle, which binds the book's record id and runs
        // the DELETE.
        __db.beginTransaction();
        try {
            __deletionAdapterOfBookInfo.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final BookInfo book) {
        // A book whose record id is not stored changes no row and does not raise an error.
        __db.beginTransaction();
        try {
            __updateAdapterOfBookInfo.handle(book);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction begins and is released only after
        // endTransaction, so it is returned for reuse even when the delete throws.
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
    public List<BookInfo> getAll() {
        // The query reads every row in whatever order SQLite returns them, since there is no ORDER
        // BY.
        final String _sql = "SELECT * FROM BookInfo";
        // The 0 is the number of bind arguments; the pooled query object is released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Indices are resolved once by name before the loop; getColumnIndexOrThrow throws if a
            // column is missing, so a schema mismatch fails at once instead of reading the wrong
            // column.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "Author");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publiser");
            final int _cursorIndexOfResume = CursorUtil.getColumnIndexOrThrow(_cursor, "resume");
            final int _cursorIndexOfMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "materials");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfISBN = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            // The row count only sizes the list up front; an empty table yields an empty list, not
            // null.
            final List<BookInfo> _result = new ArrayList<BookInfo>(_cursor.getCount());
            // Each row builds a fresh BookInfo, which is filled through setters in the same column
            // order used by the insert adapter.
            while (_cursor.moveToNext()) {
                final BookInfo _item;
                _item = new BookInfo();
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                _item.setPublisher(_tmpPublisher);
                final String _tmpResume;
                _tmpResume = _cursor.getString(_cursorIndexOfResume);
                _item.setResume(_tmpResume);
                final String _tmpMaterials;
                _tmpMaterials = _cursor.getString(_cursorIndexOfMaterials);
                _item.setMaterials(_tmpMaterials);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _item.setImage(_tmpImage);
                final String _tmpISBN;
                _tmpISBN = _cursor.getString(_cursorIndexOfISBN);
                _item.setISBN(_tmpISBN);
                final String _tmpFileFormat;
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                _item.setFileFormat(_tmpFileFormat);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                _item.setFormat(_tmpFormat);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _item.setFileSize(_tmpFileSize);
                final String _tmpMediaId;
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                _item.setMediaId(_tmpMediaId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BookInfo findByRecordId(final String recordId) {
        // The match uses "=", so recordId must equal record_id exactly. If several rows match,
        // LIMIT 1 keeps whichever comes first.
        final String _sql = "SELECT * FROM BookInfo WHERE record_id = ? LIMIT 1";
        // The query has one placeholder, so the argument index starts and ends at 1.
        int _argIndex = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argIndex);
        // A null recordId binds NULL. = NULL is never true, so the method then returns null.
        if (recordId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recordId);
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "Author");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publiser");
            final int _cursorIndexOfResume = CursorUtil.getColumnIndexOrThrow(_cursor, "resume");
            final int _cursorIndexOfMaterials = CursorUtil.getColumnIndexOrThrow(_cursor, "materials");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfISBN = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
            final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
            final BookInfo _result;
            // When moveToFirst finds no row, the method returns null, so callers must check before
            // using the result.
            if (_cursor.moveToFirst()) {
                _result = new BookInfo();
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _result.setRecordId(_tmpRecordId);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpPublisher;
                _tmpPublisher = _cursor.getString(_cursorIndexOfPublisher);
                _result.setPublisher(_tmpPublisher);
                final String _tmpResume;
                _tmpResume = _cursor.getString(_cursorIndexOfResume);
                _result.setResume(_tmpResume);
                final String _tmpMaterials;
                _tmpMaterials = _cursor.getString(_cursorIndexOfMaterials);
                _result.setMaterials(_tmpMaterials);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                _result.setImage(_tmpImage);
                final String _tmpISBN;
                _tmpISBN = _cursor.getString(_cursorIndexOfISBN);
                _result.setISBN(_tmpISBN);
                final String _tmpFileFormat;
                _tmpFileFormat = _cursor.getString(_cursorIndexOfFileFormat);
                _result.setFileFormat(_tmpFileFormat);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                _result.setFormat(_tmpFormat);
                final long _tmpFileSize;
                _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                _result.setFileSize(_tmpFileSize);
                final String _tmpMediaId;
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                _result.setMediaId(_tmpMediaId);
            } else {
                // This covers both an unknown id and a null id.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup matches getAll: the cursor is closed first and then the pooled query is
            // released.
            _cursor.close();
            _statement.release();
        }
    }
}
