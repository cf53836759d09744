/*
 * Stores and loads two kinds of reading statistics in a Room database: totals rows in
 * StatisticsTotalReader and per-session rows in StatisticsEventReader. The constructor builds one
 * reusable statement holder per write shape: two insert-or-replace adapters, a delete-by-key and
 * an update-by-key adapter for events, and two whole-table deletes. Each write method runs its
 * holder inside its own transaction on the shared database. Each read method acquires a pooled
 * query, binds at most one string argument, copies each cursor row column by column into a fresh
 * entity, and closes the cursor and releases the query in a finally block. Booleans are written
 * and read as 1/0 integers.
 */
package velvitro.reader.statistics.model.dao;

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
public final class StatisticsEventReaderDao_Impl implements StatisticsEventReaderDao {
  /**
   * Single database handle used by every adapter, shared statement and query in this class; every
   * transaction here begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused on every insertStatisticsTotal call, so the SQL text
   * is compiled against the same database each time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStatisticsTotalReader;

  private final EntityInsertionAdapter __insertionAdapterOfStatisticsEventReader;

  /**
   * Deletes one event row chosen only by its _id; the other fields of the entity passed in are not
   * looked at.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStatisticsEventReader;

  /**
   * Rewrites every column of one event row, located by the same _id it writes back.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStatisticsEventReader;

  /**
   * acquire hands out the cached compiled statement when it is free and builds a new one
   * otherwise, so every caller must pair it with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTotalStatistics;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEventsStatistics;

  public StatisticsEventReaderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatisticsTotalReader = new EntityInsertionAdapter<StatisticsTotalReader>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes a row that conflicts on the table's key or a unique constraint
        // and writes the new one, instead of failing. The eleven placeholders map in order to bind
        // positions 1 to 11 below, so adding a column means changing both the list and the bind
        // calls.
        return "INSERT OR REPLACE INTO `StatisticsTotalReader`(`userId`,`ebookFirstDate`,`ebookLastDate`,`ebookTimeReading`,`ebookPagesRead`,`ebookReadingPercentage`,`totalEbooks`,`totalPages`,`totalTime`,`ebookTitle`,`minutesReadByHourInLast30days`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsTotalReader value) {
        // Text fields may be null and must go through bindNull; the numeric values are passed
        // straight to bindLong.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getEbookFirstDate());
        stmt.bindLong(3, value.getEbookLastDate());
        stmt.bindLong(4, value.getEbookTimeReading());
        stmt.bindLong(5, value.getEbookPagesRead());
        stmt.bindLong(6, value.getEbookReadingPercentage());
        stmt.bindLong(7, value.getTotalEbooks());
        stmt.bindLong(8, value.getTotalPages());
        stmt.bindLong(9, value.getTotalTime());
        if (value.getEbookTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEbookTitle());
        }
        if (value.getMinutesReadByHourInLast30days() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMinutesReadByHourInLast30days());
        }
      }
    };
    this.__insertionAdapterOfStatisticsEventReader = new EntityInsertionAdapter<StatisticsEventReader>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule for events; the twelve placeholders line up with bind
        // positions 1 to 12 below.
        return "INSERT OR REPLACE INTO `StatisticsEventReader`(`_id`,`st_id`,`date_open`,`date_close`,`checkoutid`,`recordId`,`pages`,`reading_percentage`,`is_closed`,`chapter`,`is_audio`,`is_video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsEventReader value) {
        // A null _id is bound as SQL NULL rather than as a number.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getDateOpen());
        stmt.bindLong(4, value.getDateClose());
        if (value.getCheckoutId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCheckoutId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecordId());
        }
        // pages and reading_percentage are bound as doubles, so a fractional value such as 12.5
        // pages survives the round trip through getDouble on read.
        stmt.bindDouble(7, value.getPages());
        stmt.bindDouble(8, value.getReadingPercentage());
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn any
        // nonzero value back into true.
        _tmp = value.isClosed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getChapter() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChapter());
        }
        final int _tmp_1;
        _tmp_1 = value.isAudio() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isVideo() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
      }
    };
    this.__deletionAdapterOfStatisticsEventReader = new EntityDeletionOrUpdateAdapter<StatisticsEventReader>(__db) {
      @Override
      public String createQuery() {
        // Matches by _id only. An entity whose _id is null binds NULL, and because NULL = NULL is
        // not true in SQL, no row is deleted.
        return "DELETE FROM `StatisticsEventReader` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsEventReader value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    this.__updateAdapterOfStatisticsEventReader = new EntityDeletionOrUpdateAdapter<StatisticsEventReader>(__db) {
      @Override
      public String createQuery() {
        // Overwrites all twelve columns of the row whose _id equals the thirteenth argument. OR
        // ABORT makes a constraint violation undo this statement and throw instead of replacing
        // any row.
        return "UPDATE OR ABORT `StatisticsEventReader` SET `_id` = ?,`st_id` = ?,`date_open` = ?,`date_close` = ?,`checkoutid` = ?,`recordId` = ?,`pages` = ?,`reading_percentage` = ?,`is_closed` = ?,`chapter` = ?,`is_audio` = ?,`is_video` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatisticsEventReader value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.getDateOpen());
        stmt.bindLong(4, value.getDateClose());
        if (value.getCheckoutId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCheckoutId());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecordId());
        }
        stmt.bindDouble(7, value.getPages());
        stmt.bindDouble(8, value.getReadingPercentage());
        final int _tmp;
        _tmp = value.isClosed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getChapter() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChapter());
        }
        final int _tmp_1;
        _tmp_1 = value.isAudio() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isVideo() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // The WHERE key is bound last from the same _id as position 1, so the row keeps its key.
        // With a null _id nothing matches and zero rows change.
        if (value.get_id() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.get_id());
        }
      }
    };
    this.__preparedStmtOfDeleteTotalStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every row of the totals table.
        final String _query = "DELETE FROM StatisticsTotalReader";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEventsStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every event row, open or closed, for all checkouts.
        final String _query = "DELETE FROM StatisticsEventReader";
        return _query;
      }
    };
  }

  @Override
  public void insertStatisticsTotal(StatisticsTotalReader statisticsTotalReader) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the work
    // back; the exception then reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatisticsTotalReader.insert(statisticsTotalReader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertStatisticsEventReader(StatisticsEventReader statisticsEventReader) {
    __db.beginTransaction();
    try {
      // Replace-on-conflict applies here, so writing an event whose key already exists overwrites
      // that row instead of adding a second one.
      __insertionAdapterOfStatisticsEventReader.insert(statisticsEventReader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStatisticsEventReader(StatisticsEventReader statisticsEventReader) {
    __db.beginTransaction();
    try {
      // handle binds the entity's _id and runs the delete. It returns the count of removed rows,
      // which is discarded, so deleting an event that is not stored is silent.
      __deletionAdapterOfStatisticsEventReader.handle(statisticsEventReader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StatisticsEventReader statisticsEventReader) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so updating an event with no matching _id
      // passes without any error.
      __updateAdapterOfStatisticsEventReader.handle(statisticsEventReader);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTotalStatistics() {
    // The shared statement is taken before the transaction opens and given back in finally after
    // it ends, so it is returned even if the delete throws. Skipping release would leave it marked
    // in use and force a fresh compile on the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTotalStatistics.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is ignored; an already empty
      // table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTotalStatistics.release(_stmt);
    }
  }

  @Override
  public void deleteEventsStatistics() {
    // Same acquire, transaction and release order as deleteTotalStatistics, applied to the events
    // table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventsStatistics.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEventsStatistics.release(_stmt);
    }
  }

  @Override
  public List<StatisticsEventReader> getAllEvents() {
    // No filter and no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM StatisticsEventReader";
    // Pooled query object with zero bind arguments; it goes back to the pool in the finally block,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws at
      // once instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
      final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
      final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      // Sized to the row count up front. An empty table gives an empty list, never null.
      final List<StatisticsEventReader> _result = new ArrayList<StatisticsEventReader>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatisticsEventReader _item;
        _item = new StatisticsEventReader();
        final Long _tmpId;
        // _id is read through a null check so that a NULL key stays null in the Long field instead
        // of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpId_1;
        // getString returns null for a NULL column, so nullable text fields come back as null.
        _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        _item.setId(_tmpId_1);
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item.setDateOpen(_tmpDateOpen);
        final long _tmpDateClose;
        _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
        _item.setDateClose(_tmpDateClose);
        final String _tmpCheckoutId;
        _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
        _item.setCheckoutId(_tmpCheckoutId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final double _tmpPages;
        _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
        _item.setPages(_tmpPages);
        final double _tmpReadingPercentage;
        _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
        _item.setReadingPercentage(_tmpReadingPercentage);
        final boolean _tmpIsClosed;
        final int _tmp;
        // Any nonzero stored value reads as true; for example 2 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
        _tmpIsClosed = _tmp != 0;
        _item.setClosed(_tmpIsClosed);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final boolean _tmpIsAudio;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAudio);
        _tmpIsAudio = _tmp_1 != 0;
        _item.setAudio(_tmpIsAudio);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StatisticsTotalReader findStatisticsTotalByUserId(String userId) {
    // LIMIT 1 keeps only the first matching row. LIKE compares ASCII letters without regard to
    // case and treats % and _ in the argument as wildcards, so the argument 'ab_1' would also
    // match a stored 'abx1'.
    final String _sql = "SELECT * FROM StatisticsTotalReader WHERE userId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL; userId LIKE NULL is never true, so no row matches and the method
    // returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfEbookFirstDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookFirstDate");
      final int _cursorIndexOfEbookLastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookLastDate");
      final int _cursorIndexOfEbookTimeReading = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTimeReading");
      final int _cursorIndexOfEbookPagesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookPagesRead");
      final int _cursorIndexOfEbookReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookReadingPercentage");
      final int _cursorIndexOfTotalEbooks = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEbooks");
      final int _cursorIndexOfTotalPages = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPages");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfEbookTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ebookTitle");
      final int _cursorIndexOfMinutesReadByHourInLast30days = CursorUtil.getColumnIndexOrThrow(_cursor, "minutesReadByHourInLast30days");
      final StatisticsTotalReader _result;
      // moveToFirst is false on an empty result, and that is the only branch that returns null.
      if(_cursor.moveToFirst()) {
        _result = new StatisticsTotalReader();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final long _tmpEbookFirstDate;
        _tmpEbookFirstDate = _cursor.getLong(_cursorIndexOfEbookFirstDate);
        _result.setEbookFirstDate(_tmpEbookFirstDate);
        final long _tmpEbookLastDate;
        _tmpEbookLastDate = _cursor.getLong(_cursorIndexOfEbookLastDate);
        _result.setEbookLastDate(_tmpEbookLastDate);
        final long _tmpEbookTimeReading;
        _tmpEbookTimeReading = _cursor.getLong(_cursorIndexOfEbookTimeReading);
        _result.setEbookTimeReading(_tmpEbookTimeReading);
        final int _tmpEbookPagesRead;
        // ebookPagesRead, ebookReadingPercentage and totalEbooks are read with getInt, while the
        // two dates, totalPages and totalTime are read with getLong.
        _tmpEbookPagesRead = _cursor.getInt(_cursorIndexOfEbookPagesRead);
        _result.setEbookPagesRead(_tmpEbookPagesRead);
        final int _tmpEbookReadingPercentage;
        _tmpEbookReadingPercentage = _cursor.getInt(_cursorIndexOfEbookReadingPercentage);
        _result.setEbookReadingPercentage(_tmpEbookReadingPercentage);
        final int _tmpTotalEbooks;
        _tmpTotalEbooks = _cursor.getInt(_cursorIndexOfTotalEbooks);
        _result.setTotalEbooks(_tmpTotalEbooks);
        final long _tmpTotalPages;
        _tmpTotalPages = _cursor.getLong(_cursorIndexOfTotalPages);
        _result.setTotalPages(_tmpTotalPages);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final String _tmpEbookTitle;
        _tmpEbookTitle = _cursor.getString(_cursorIndexOfEbookTitle);
        _result.setEbookTitle(_tmpEbookTitle);
        final String _tmpMinutesReadByHourInLast30days;
        // minutesReadByHourInLast30days is handled as a single string; this class stores and
        // returns it as is, without parsing it.
        _tmpMinutesReadByHourInLast30days = _cursor.getString(_cursorIndexOfMinutesReadByHourInLast30days);
        _result.setMinutesReadByHourInLast30days(_tmpMinutesReadByHourInLast30days);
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
  public StatisticsEventReader findStatisticsEventReaderByStId(String stId) {
    // Same first-match lookup as for totals, on the st_id text column, with the same LIKE matching
    // rules; a null stId matches nothing and the method returns null.
    final String _sql = "SELECT * FROM StatisticsEventReader WHERE st_id  LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
      final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
      final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      final StatisticsEventReader _result;
      // Only the first row is mapped; any other rows that match the pattern are already cut off by
      // LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new StatisticsEventReader();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.set_id(_tmpId);
        final String _tmpId_1;
        _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        _result.setId(_tmpId_1);
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _result.setDateOpen(_tmpDateOpen);
        final long _tmpDateClose;
        _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
        _result.setDateClose(_tmpDateClose);
        final String _tmpCheckoutId;
        _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
        _result.setCheckoutId(_tmpCheckoutId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _result.setRecordId(_tmpRecordId);
        final double _tmpPages;
        _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
        _result.setPages(_tmpPages);
        final double _tmpReadingPercentage;
        _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
        _result.setReadingPercentage(_tmpReadingPercentage);
        final boolean _tmpIsClosed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
        _tmpIsClosed = _tmp != 0;
        _result.setClosed(_tmpIsClosed);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _result.setChapter(_tmpChapter);
        final boolean _tmpIsAudio;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAudio);
        _tmpIsAudio = _tmp_1 != 0;
        _result.setAudio(_tmpIsAudio);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _result.setVideo(_tmpIsVideo);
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
  public List<StatisticsEventReader> findLastStatisticsEvent(String checkoutId) {
    // Selects the events of one checkout whose is_closed is 0, so the result can hold zero, one or
    // several open events. The adapters store false as 0, so only events written as not closed
    // match.
    final String _sql = "SELECT * FROM StatisticsEventReader WHERE checkoutid  LIKE ? AND is_closed LIKE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null checkoutId binds NULL, so the LIKE is never true and the list comes back empty.
    if (checkoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkoutId);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "st_id");
      final int _cursorIndexOfDateOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "date_open");
      final int _cursorIndexOfDateClose = CursorUtil.getColumnIndexOrThrow(_cursor, "date_close");
      final int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkoutid");
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfReadingPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "reading_percentage");
      final int _cursorIndexOfIsClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_closed");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "is_audio");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "is_video");
      // No ORDER BY is applied, so callers cannot rely on the order of the open events in this
      // list.
      final List<StatisticsEventReader> _result = new ArrayList<StatisticsEventReader>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatisticsEventReader _item;
        _item = new StatisticsEventReader();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.set_id(_tmpId);
        final String _tmpId_1;
        _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
        _item.setId(_tmpId_1);
        final long _tmpDateOpen;
        _tmpDateOpen = _cursor.getLong(_cursorIndexOfDateOpen);
        _item.setDateOpen(_tmpDateOpen);
        final long _tmpDateClose;
        _tmpDateClose = _cursor.getLong(_cursorIndexOfDateClose);
        _item.setDateClose(_tmpDateClose);
        final String _tmpCheckoutId;
        _tmpCheckoutId = _cursor.getString(_cursorIndexOfCheckoutId);
        _item.setCheckoutId(_tmpCheckoutId);
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        _item.setRecordId(_tmpRecordId);
        final double _tmpPages;
        _tmpPages = _cursor.getDouble(_cursorIndexOfPages);
        _item.setPages(_tmpPages);
        final double _tmpReadingPercentage;
        _tmpReadingPercentage = _cursor.getDouble(_cursorIndexOfReadingPercentage);
        _item.setReadingPercentage(_tmpReadingPercentage);
        final boolean _tmpIsClosed;
        final int _tmp;
        // Every row here already matched is_closed 0, so this normally yields false, but the
        // column is still mapped like in the other readers.
        _tmp = _cursor.getInt(_cursorIndexOfIsClosed);
        _tmpIsClosed = _tmp != 0;
        _item.setClosed(_tmpIsClosed);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final boolean _tmpIsAudio;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAudio);
        _tmpIsAudio = _tmp_1 != 0;
        _item.setAudio(_tmpIsAudio);
        final boolean _tmpIsVideo;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsVideo);
        _tmpIsVideo = _tmp_2 != 0;
        _item.setVideo(_tmpIsVideo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and then the query is released, whether the loop completes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
