/*
 * Implements the favorites DAO on top of a RoomDatabase. The constructor builds one
 * prepared-statement adapter per write operation, and each public method runs its adapter inside a
 * database transaction. getAll maps every row of the table back into a Favorites object through a
 * cursor. Columns are bound and read in one fixed order: id, record_id, available_for_checkout,
 * available, title, author, date, cover_url, format.
 */
package velvitro.reader.favorites.model.dao;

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
public final class FavoritesDao_Impl implements FavoritesDao {
    /**
     * Database the adapters compile their statements against and that every method opens
     * transactions on.
     */
    private final RoomDatabase db;

    /**
     * Adapter that binds a Favorites into the INSERT OR REPLACE statement. It is shared by insert
     * and insertAll.
     */
    private final EntityInsertionAdapter insertionAdapterOfFavorites;

    private final EntityDeletionOrUpdateAdapter deletionAdapterOfFavorites;

    /**
     * Adapter for the full-row UPDATE, keyed by id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapterOfFavorites;

    /**
     * Shared statement for clearing the table. It must be acquired before use and released
     * afterwards so it can be reused.
     */
    private final SharedSQLiteStatement preparedStmtDeleteAll;

    public FavoritesDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapterOfFavorites = new EntityInsertionAdapter<Favorites>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Favorites`(`id`,`record_id`,`available_for_checkout`,`available`,`title`,`author`,`date`,`cover_url`,`format`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorites value) {
                // Placeholders are 1-based and follow the column list above. Nullable strings get
                // bindNull instead of a string.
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
                // Booleans are stored as integers, with true as 1 and false as 0. getAll reverses
                // this by treating any nonzero value as true.
                _tmp = value.isAvailableForCheckout() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isAvailable() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAuthor());
                }
                // date is a primitive long, so it never needs a null check and is always bound.
                stmt.bindLong(7, value.getDate());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFormat());
                }
            }
        };
        this.deletionAdapterOfFavorites = new EntityDeletionOrUpdateAdapter<Favorites>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Favorites` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorites value) {
                // Only the id is bound, so the delete touches at most the row whose id matches
                // this favorite.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.updateAdapterOfFavorites = new EntityDeletionOrUpdateAdapter<Favorites>(db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation fail the statement instead of
                // replacing rows. That failure would then roll back the surrounding transaction.
                return "UPDATE OR ABORT `Favorites` SET `id` = ?,`record_id` = ?,`available_for_checkout` = ?,`available` = ?,`title` = ?,`author` = ?,`date` = ?,`cover_url` = ?,`format` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favorites value) {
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
                _tmp = value.isAvailableForCheckout() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isAvailable() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAuthor());
                }
                stmt.bindLong(7, value.getDate());
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFormat());
                }
                // The tenth placeholder is the WHERE id, again taken from the value. The row
                // updated is therefore the one already stored under the same id, and a favorite
                // whose id is not stored changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getId());
                }
            }
        };
        this.preparedStmtDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM Favorites";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<Favorites> favorites) {
        // Each write uses the same pattern. If the adapter throws, setTransactionSuccessful is
        // skipped, so endTransaction in finally rolls the change back.
        db.beginTransaction();
        try {
            // The whole list is inserted in one transaction. A failure on any element discards the
            // rows inserted before it as well.
            insertionAdapterOfFavorites.insert(favorites);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert(Favorites favorites) {
        db.beginTransaction();
        try {
            insertionAdapterOfFavorites.insert(favorites);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(Favorites favorites) {
        db.beginTransaction();
        try {
            deletionAdapterOfFavorites.handle(favorites);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(Favorites favorites) {
        db.beginTransaction();
        try {
            updateAdapterOfFavorites.handle(favorites);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired outside the try block. The finally block then always releases
        // it after the transaction ends, even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtDeleteAll.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Favorites> getAll() {
        final String _sql = "SELECT * FROM Favorites";
        // The query has no parameters, so zero bind arguments are requested. The statement is
        // released in the finally block once reading is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
            // Column positions are looked up once, before the loop, instead of once per row.
            // getColumnIndexOrThrow fails immediately if a column named here is missing from the
            // table.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            final int _cursorIndexOfAvailableForCheckout = CursorUtil.getColumnIndexOrThrow(_cursor, "available_for_checkout");
            final int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            // The list is presized to the row count. An empty table gives an empty list, not null.
            final List<Favorites> _result = new ArrayList<Favorites>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Favorites _item;
                _item = new Favorites();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpRecordId;
                _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
                _item.setRecordId(_tmpRecordId);
                final boolean _tmpAvailableForCheckout;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAvailableForCheckout);
                // Any nonzero stored integer reads back as true. For example, 1 becomes true and 0
                // becomes false.
                _tmpAvailableForCheckout = _tmp != 0;
                _item.setAvailableForCheckout(_tmpAvailableForCheckout);
                final boolean _tmpAvailable;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAvailable);
                _tmpAvailable = _tmp_1 != 0;
                _item.setAvailable(_tmpAvailable);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                _item.setDate(_tmpDate);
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
            // The cursor and the pooled query are released whether mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
