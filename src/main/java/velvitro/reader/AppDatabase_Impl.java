/*
 * Creates, checks and empties a Room database of thirteen tables: loans, books, book streams, book
 * info, reading positions, annotations, reader settings, two statistics tables, a second loan
 * table, holds, history and favorites. createOpenHelper gives RoomOpenHelper a delegate that Room
 * calls when the file is first created, opened or moved to schema version 5. The same thirteen
 * table names are repeated in createAllTables, dropAllTables, validateMigration, the invalidation
 * tracker and clearAllTables. A schema change must therefore touch each of these lists and the
 * identity hash together. Each DAO getter builds one implementation bound to this database the
 * first time it is asked for, then caches it in a volatile field guarded by a lock on this
 * instance.
 */
package velvitro.reader;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import velvitro.reader.favorites.model.dao.FavoritesDao;
import velvitro.reader.favorites.model.dao.FavoritesDao_Impl;
import velvitro.reader.findaway.model.dao.FindawayLoanDao;
import velvitro.reader.findaway.model.dao.FindawayLoanDao_Impl;
import velvitro.reader.history.model.dao.HistoryDao;
import velvitro.reader.history.model.dao.HistoryDao_Impl;
import velvitro.reader.holds.model.dao.HoldsDao;
import velvitro.reader.holds.model.dao.HoldsDao_Impl;
import velvitro.reader.library.model.dao.BookDao;
import velvitro.reader.library.model.dao.BookDao_Impl;
import velvitro.reader.library.model.dao.BookInfoDao;
import velvitro.reader.library.model.dao.BookInfoDao_Impl;
import velvitro.reader.library.model.dao.BookStreamDao;
import velvitro.reader.library.model.dao.BookStreamDao_Impl;
import velvitro.reader.library.model.dao.LastReadingDao;
import velvitro.reader.library.model.dao.LastReadingDao_Impl;
import velvitro.reader.library.model.dao.LoanDao;
import velvitro.reader.library.model.dao.LoanDao_Impl;
import velvitro.reader.reader.annotations.model.dao.AnnotationDao;
import velvitro.reader.reader.annotations.model.dao.AnnotationDao_Impl;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSettingDao;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSettingDao_Impl;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao_Impl;

/**
 * Concrete database class for AppDatabase. It implements the parent's abstract DAO getters and
 * spells out in SQL every table the parent's schema declares.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is written at most once, inside the synchronized block of its
   * getter. Because it is volatile, the getter's unlocked fast-path read sees a fully built
   * instance even when another thread created it.
   */
  private volatile AnnotationDao _annotationDao;

  private volatile BookDao _bookDao;

  private volatile BookInfoDao _bookInfoDao;

  private volatile BookStreamDao _bookStreamDao;

  private volatile FavoritesDao _favoritesDao;

  private volatile FindawayLoanDao _findawayLoanDao;

  private volatile HistoryDao _historyDao;

  private volatile HoldsDao _holdsDao;

  private volatile LastReadingDao _lastReadingDao;

  private volatile LoanDao _loanDao;

  private volatile ReaderSettingDao _readerSettingDao;

  private volatile StatisticsEventReaderDao _statisticsEventReaderDao;

  /**
   * Room calls this while building the database. The returned helper opens the file only when a
   * connection is first requested, and only then do the delegate callbacks below run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(5) declares schema version 5. On a new file, RoomOpenHelper runs createAllTables
    // and then onCreate. On an older version it runs onPreMigrate, the registered migrations,
    // validateMigration and onPostMigrate. When no migration path exists and destructive fallback
    // is allowed, it runs dropAllTables and then createAllTables instead.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Every statement uses IF NOT EXISTS and no data is copied here. Column names, declared
      // types, NOT NULL flags and keys must match the TableInfo columns built in
      // validateMigration, or a later migration check fails on that table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Boolean-like fields such as renewable and returnable, and the date fields, are stored as
        // INTEGER. Each NOT NULL here matches a notNull true in validateMigration: start_date is
        // NOT NULL and expected true, while record_id has no NOT NULL and is expected false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Loan` (`id` TEXT NOT NULL, `record_id` TEXT, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `format` TEXT, `downloadUrl` TEXT, `renewable` INTEGER NOT NULL, `returnable` INTEGER NOT NULL, `issue_date` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`record_id` TEXT NOT NULL, `loan_id` TEXT, `download_progress` INTEGER NOT NULL, `page_number` REAL NOT NULL, `total_page` INTEGER NOT NULL, `is_audio_book` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id an alias of the rowid. A row inserted with a
        // null id gets a number above the largest ever issued for this table, as recorded in
        // sqlite_sequence.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookStream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT, `stream_id` TEXT, `href` TEXT, `pctOverTotal` REAL, `streamSize` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookInfo` (`record_id` TEXT NOT NULL, `Author` TEXT, `title` TEXT, `publiser` TEXT, `resume` TEXT, `materials` TEXT, `image` TEXT, `isbn` TEXT, `file_format` TEXT, `format` TEXT, `file_size` INTEGER NOT NULL, `media_id` TEXT, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LastReading` (`book_id` TEXT NOT NULL, `id` TEXT, `date_last_read` INTEGER NOT NULL, `content_cfi` TEXT, `hRef` TEXT, `progress` REAL NOT NULL, PRIMARY KEY(`book_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Annotation` (`annotationId` TEXT NOT NULL, `id` INTEGER NOT NULL, `idRef` TEXT, `book_id` TEXT, `is_bookmark` INTEGER NOT NULL, `notes` TEXT, `selected_text` TEXT, `content_cfi` TEXT, `color` TEXT, `deleted` INTEGER NOT NULL, `date` INTEGER NOT NULL, `progress` REAL NOT NULL, `is_sync` INTEGER NOT NULL, PRIMARY KEY(`annotationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReaderSetting` (`record_id` TEXT NOT NULL, `font_family` INTEGER, `interline_size` INTEGER, `margin_size` INTEGER, `text_size` INTEGER, `themes` INTEGER, `brightness` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsTotalReader` (`userId` TEXT NOT NULL, `ebookFirstDate` INTEGER NOT NULL, `ebookLastDate` INTEGER NOT NULL, `ebookTimeReading` INTEGER NOT NULL, `ebookPagesRead` INTEGER NOT NULL, `ebookReadingPercentage` INTEGER NOT NULL, `totalEbooks` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `ebookTitle` TEXT, `minutesReadByHourInLast30days` TEXT, PRIMARY KEY(`userId`))");
        // Unlike BookStream.id, _id has no NOT NULL clause, which is why validateMigration expects
        // it with notNull false. SQLite still assigns a rowid when the value inserted is null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsEventReader` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `st_id` TEXT, `date_open` INTEGER NOT NULL, `date_close` INTEGER NOT NULL, `checkoutid` TEXT, `recordId` TEXT, `pages` REAL NOT NULL, `reading_percentage` REAL NOT NULL, `is_closed` INTEGER NOT NULL, `chapter` TEXT, `is_audio` INTEGER NOT NULL, `is_video` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FindawayLoan` (`loan_id` TEXT NOT NULL, `findawaResources` TEXT, `contentId` TEXT, PRIMARY KEY(`loan_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Holds` (`id` TEXT NOT NULL, `record_id` TEXT, `available` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `notified_time` INTEGER NOT NULL, `available_until_time` INTEGER NOT NULL, `status` TEXT, `issue_date` TEXT, `title` TEXT, `author` TEXT, `cover_url` TEXT, `format` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`checkout_id` TEXT NOT NULL, `record_id` TEXT, `title` TEXT, `author` TEXT, `cover` TEXT, `format` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, PRIMARY KEY(`checkout_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`id` TEXT NOT NULL, `record_id` TEXT, `available_for_checkout` INTEGER NOT NULL, `available` INTEGER NOT NULL, `title` TEXT, `author` TEXT, `date` INTEGER NOT NULL, `cover_url` TEXT, `format` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that RoomOpenHelper compares with its expected
        // hash each time the database opens. A mismatch makes the open throw instead of running
        // DAOs against an unknown schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row. Running createAllTables again after
        // dropAllTables, which leaves this table in place, overwrites the stored hash instead of
        // adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"24f55ca9f88f59318d6bed33edb6370c\")");
      }

      // Runs on the destructive fallback path, after which createAllTables rebuilds every table
      // empty. room_master_table is not dropped, and its hash is replaced by the INSERT OR REPLACE
      // in createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets the drops run on a file where some of these tables were never created,
        // such as one built with an older schema.
        _db.execSQL("DROP TABLE IF EXISTS `Loan`");
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `BookStream`");
        _db.execSQL("DROP TABLE IF EXISTS `BookInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `LastReading`");
        _db.execSQL("DROP TABLE IF EXISTS `Annotation`");
        _db.execSQL("DROP TABLE IF EXISTS `ReaderSetting`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsTotalReader`");
        _db.execSQL("DROP TABLE IF EXISTS `StatisticsEventReader`");
        _db.execSQL("DROP TABLE IF EXISTS `FindawayLoan`");
        _db.execSQL("DROP TABLE IF EXISTS `Holds`");
        _db.execSQL("DROP TABLE IF EXISTS `History`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
      }

      // Runs right after createAllTables on a new file and passes the fresh database to each
      // RoomDatabase.Callback added on the builder, in the order they were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when the builder added no callback, so the guard skips the loop
        // instead of throwing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step. The connection is stored and change
      // tracking is set up before user callbacks run, so callbacks receive a database that
      // observers already watch.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Sets up the tracker from createInvalidationTracker on this connection, so that writes to
        // the listed tables can notify observers such as LiveData queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any registered migration. dropFtsSyncTriggers removes the triggers Room adds
      // to keep FTS tables in sync, so migrations can rewrite tables without those triggers
      // firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after the migrations and compares each table's expected shape with what is actually
      // on disk. The first table that differs throws, and because this happens during open, the
      // database fails to open rather than continuing with a schema the DAOs were not written for.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count. Column takes the name, declared type, notNull
        // flag and primary key position, where 1 marks the single key column and 0 a non-key
        // column. For example, id is the TEXT NOT NULL key and record_id is a nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsLoan = new HashMap<String, TableInfo.Column>(9);
        _columnsLoan.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsLoan.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0));
        _columnsLoan.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0));
        _columnsLoan.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0));
        _columnsLoan.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        _columnsLoan.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsLoan.put("renewable", new TableInfo.Column("renewable", "INTEGER", true, 0));
        _columnsLoan.put("returnable", new TableInfo.Column("returnable", "INTEGER", true, 0));
        _columnsLoan.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0));
        // Empty sets state that the table has no foreign keys and no indices. Adding either to the
        // schema means listing it here as well, or equals fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoan = new TableInfo("Loan", _columnsLoan, _foreignKeysLoan, _indicesLoan);
        // Reads the live table's columns, foreign keys and indices from this connection. A table
        // missing from the file yields an info with no columns, which cannot equal the expected
        // one.
        final TableInfo _existingLoan = TableInfo.read(_db, "Loan");
        // The exception prints both the expected and the found description. Comparing them shows
        // which column's type, nullability or key position a migration got wrong.
        if (! _infoLoan.equals(_existingLoan)) {
          throw new IllegalStateException("Migration didn't properly handle Loan(velvitro.reader.library.model.dao.Loan).\n"
                  + " Expected:\n" + _infoLoan + "\n"
                  + " Found:\n" + _existingLoan);
        }
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(6);
        _columnsBook.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1));
        _columnsBook.put("loan_id", new TableInfo.Column("loan_id", "TEXT", false, 0));
        _columnsBook.put("download_progress", new TableInfo.Column("download_progress", "INTEGER", true, 0));
        _columnsBook.put("page_number", new TableInfo.Column("page_number", "REAL", true, 0));
        _columnsBook.put("total_page", new TableInfo.Column("total_page", "INTEGER", true, 0));
        _columnsBook.put("is_audio_book", new TableInfo.Column("is_audio_book", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        if (! _infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle Book(velvitro.reader.library.model.dao.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final HashMap<String, TableInfo.Column> _columnsBookStream = new HashMap<String, TableInfo.Column>(6);
        // BookStream.id is declared INTEGER NOT NULL with AUTOINCREMENT, so it validates with
        // notNull true at key position 1.
        _columnsBookStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBookStream.put("resource_id", new TableInfo.Column("resource_id", "TEXT", false, 0));
        _columnsBookStream.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0));
        _columnsBookStream.put("href", new TableInfo.Column("href", "TEXT", false, 0));
        _columnsBookStream.put("pctOverTotal", new TableInfo.Column("pctOverTotal", "REAL", false, 0));
        _columnsBookStream.put("streamSize", new TableInfo.Column("streamSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookStream = new TableInfo("BookStream", _columnsBookStream, _foreignKeysBookStream, _indicesBookStream);
        final TableInfo _existingBookStream = TableInfo.read(_db, "BookStream");
        if (! _infoBookStream.equals(_existingBookStream)) {
          throw new IllegalStateException("Migration didn't properly handle BookStream(velvitro.reader.library.model.dao.BookStream).\n"
                  + " Expected:\n" + _infoBookStream + "\n"
                  + " Found:\n" + _existingBookStream);
        }
        // BookInfo has twelve columns. Apart from the record_id key, only file_size is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBookInfo = new HashMap<String, TableInfo.Column>(12);
        _columnsBookInfo.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1));
        _columnsBookInfo.put("Author", new TableInfo.Column("Author", "TEXT", false, 0));
        _columnsBookInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBookInfo.put("publiser", new TableInfo.Column("publiser", "TEXT", false, 0));
        _columnsBookInfo.put("resume", new TableInfo.Column("resume", "TEXT", false, 0));
        _columnsBookInfo.put("materials", new TableInfo.Column("materials", "TEXT", false, 0));
        _columnsBookInfo.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsBookInfo.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0));
        _columnsBookInfo.put("file_format", new TableInfo.Column("file_format", "TEXT", false, 0));
        _columnsBookInfo.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        _columnsBookInfo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
        _columnsBookInfo.put("media_id", new TableInfo.Column("media_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookInfo = new TableInfo("BookInfo", _columnsBookInfo, _foreignKeysBookInfo, _indicesBookInfo);
        final TableInfo _existingBookInfo = TableInfo.read(_db, "BookInfo");
        if (! _infoBookInfo.equals(_existingBookInfo)) {
          throw new IllegalStateException("Migration didn't properly handle BookInfo(velvitro.reader.library.model.dao.BookInfo).\n"
                  + " Expected:\n" + _infoBookInfo + "\n"
                  + " Found:\n" + _existingBookInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsLastReading = new HashMap<String, TableInfo.Column>(6);
        _columnsLastReading.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1));
        _columnsLastReading.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsLastReading.put("date_last_read", new TableInfo.Column("date_last_read", "INTEGER", true, 0));
        _columnsLastReading.put("content_cfi", new TableInfo.Column("content_cfi", "TEXT", false, 0));
        _columnsLastReading.put("hRef", new TableInfo.Column("hRef", "TEXT", false, 0));
        _columnsLastReading.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLastReading = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLastReading = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLastReading = new TableInfo("LastReading", _columnsLastReading, _foreignKeysLastReading, _indicesLastReading);
        final TableInfo _existingLastReading = TableInfo.read(_db, "LastReading");
        if (! _infoLastReading.equals(_existingLastReading)) {
          throw new IllegalStateException("Migration didn't properly handle LastReading(velvitro.reader.library.model.dao.LastReading).\n"
                  + " Expected:\n" + _infoLastReading + "\n"
                  + " Found:\n" + _existingLastReading);
        }
        // Annotation is keyed by the TEXT annotationId. id is a separate INTEGER NOT NULL column
        // that is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsAnnotation = new HashMap<String, TableInfo.Column>(13);
        _columnsAnnotation.put("annotationId", new TableInfo.Column("annotationId", "TEXT", true, 1));
        _columnsAnnotation.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsAnnotation.put("idRef", new TableInfo.Column("idRef", "TEXT", false, 0));
        _columnsAnnotation.put("book_id", new TableInfo.Column("book_id", "TEXT", false, 0));
        _columnsAnnotation.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0));
        _columnsAnnotation.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        _columnsAnnotation.put("selected_text", new TableInfo.Column("selected_text", "TEXT", false, 0));
        _columnsAnnotation.put("content_cfi", new TableInfo.Column("content_cfi", "TEXT", false, 0));
        _columnsAnnotation.put("color", new TableInfo.Column("color", "TEXT", false, 0));
        _columnsAnnotation.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsAnnotation.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsAnnotation.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsAnnotation.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnnotation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnnotation = new TableInfo("Annotation", _columnsAnnotation, _foreignKeysAnnotation, _indicesAnnotation);
        final TableInfo _existingAnnotation = TableInfo.read(_db, "Annotation");
        if (! _infoAnnotation.equals(_existingAnnotation)) {
          throw new IllegalStateException("Migration didn't properly handle Annotation(velvitro.reader.reader.annotations.model.dao.Annotation).\n"
                  + " Expected:\n" + _infoAnnotation + "\n"
                  + " Found:\n" + _existingAnnotation);
        }
        // The five display setting columns between record_id and brightness are nullable INTEGERs.
        // Only record_id and brightness are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsReaderSetting = new HashMap<String, TableInfo.Column>(7);
        _columnsReaderSetting.put("record_id", new TableInfo.Column("record_id", "TEXT", true, 1));
        _columnsReaderSetting.put("font_family", new TableInfo.Column("font_family", "INTEGER", false, 0));
        _columnsReaderSetting.put("interline_size", new TableInfo.Column("interline_size", "INTEGER", false, 0));
        _columnsReaderSetting.put("margin_size", new TableInfo.Column("margin_size", "INTEGER", false, 0));
        _columnsReaderSetting.put("text_size", new TableInfo.Column("text_size", "INTEGER", false, 0));
        _columnsReaderSetting.put("themes", new TableInfo.Column("themes", "INTEGER", false, 0));
        _columnsReaderSetting.put("brightness", new TableInfo.Column("brightness", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderSetting = new TableInfo("ReaderSetting", _columnsReaderSetting, _foreignKeysReaderSetting, _indicesReaderSetting);
        final TableInfo _existingReaderSetting = TableInfo.read(_db, "ReaderSetting");
        if (! _infoReaderSetting.equals(_existingReaderSetting)) {
          throw new IllegalStateException("Migration didn't properly handle ReaderSetting(velvitro.reader.reader.navigationBar.model.dao.ReaderSetting).\n"
                  + " Expected:\n" + _infoReaderSetting + "\n"
                  + " Found:\n" + _existingReaderSetting);
        }
        // Every numeric column of StatisticsTotalReader is NOT NULL. Only ebookTitle and
        // minutesReadByHourInLast30days may be null.
        final HashMap<String, TableInfo.Column> _columnsStatisticsTotalReader = new HashMap<String, TableInfo.Column>(11);
        _columnsStatisticsTotalReader.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
        _columnsStatisticsTotalReader.put("ebookFirstDate", new TableInfo.Column("ebookFirstDate", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("ebookLastDate", new TableInfo.Column("ebookLastDate", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("ebookTimeReading", new TableInfo.Column("ebookTimeReading", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("ebookPagesRead", new TableInfo.Column("ebookPagesRead", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("ebookReadingPercentage", new TableInfo.Column("ebookReadingPercentage", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("totalEbooks", new TableInfo.Column("totalEbooks", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0));
        _columnsStatisticsTotalReader.put("ebookTitle", new TableInfo.Column("ebookTitle", "TEXT", false, 0));
        _columnsStatisticsTotalReader.put("minutesReadByHourInLast30days", new TableInfo.Column("minutesReadByHourInLast30days", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsTotalReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsTotalReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsTotalReader = new TableInfo("StatisticsTotalReader", _columnsStatisticsTotalReader, _foreignKeysStatisticsTotalReader, _indicesStatisticsTotalReader);
        final TableInfo _existingStatisticsTotalReader = TableInfo.read(_db, "StatisticsTotalReader");
        if (! _infoStatisticsTotalReader.equals(_existingStatisticsTotalReader)) {
          throw new IllegalStateException("Migration didn't properly handle StatisticsTotalReader(velvitro.reader.statistics.model.dao.StatisticsTotalReader).\n"
                  + " Expected:\n" + _infoStatisticsTotalReader + "\n"
                  + " Found:\n" + _existingStatisticsTotalReader);
        }
        final HashMap<String, TableInfo.Column> _columnsStatisticsEventReader = new HashMap<String, TableInfo.Column>(12);
        // _id is the key at position 1 yet has notNull false, matching DDL that omits NOT NULL. If
        // createAllTables ever declared it NOT NULL, this flag would have to change with it.
        _columnsStatisticsEventReader.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1));
        _columnsStatisticsEventReader.put("st_id", new TableInfo.Column("st_id", "TEXT", false, 0));
        _columnsStatisticsEventReader.put("date_open", new TableInfo.Column("date_open", "INTEGER", true, 0));
        _columnsStatisticsEventReader.put("date_close", new TableInfo.Column("date_close", "INTEGER", true, 0));
        _columnsStatisticsEventReader.put("checkoutid", new TableInfo.Column("checkoutid", "TEXT", false, 0));
        _columnsStatisticsEventReader.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0));
        _columnsStatisticsEventReader.put("pages", new TableInfo.Column("pages", "REAL", true, 0));
        _columnsStatisticsEventReader.put("reading_percentage", new TableInfo.Column("reading_percentage", "REAL", true, 0));
        _columnsStatisticsEventReader.put("is_closed", new TableInfo.Column("is_closed", "INTEGER", true, 0));
        _columnsStatisticsEventReader.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0));
        _columnsStatisticsEventReader.put("is_audio", new TableInfo.Column("is_audio", "INTEGER", true, 0));
        _columnsStatisticsEventReader.put("is_video", new TableInfo.Column("is_video", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisticsEventReader = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisticsEventReader = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisticsEventReader = new TableInfo("StatisticsEventReader", _columnsStatisticsEventReader, _foreignKeysStatisticsEventReader, _indicesStatisticsEventReader);
        final TableInfo _existingStatisticsEventReader = TableInfo.read(_db, "StatisticsEventReader");
        if (! _infoStatisticsEventReader.equals(_existingStatisticsEventReader)) {
          throw new IllegalStateException("Migration didn't properly handle StatisticsEventReader(velvitro.reader.statistics.model.dao.StatisticsEventReader).\n"
                  + " Expected:\n" + _infoStatisticsEventReader + "\n"
                  + " Found:\n" + _existingStatisticsEventReader);
        }
        // The three-column loan table is keyed by loan_id. Its other two TEXT columns are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsFindawayLoan = new HashMap<String, TableInfo.Column>(3);
        _columnsFindawayLoan.put("loan_id", new TableInfo.Column("loan_id", "TEXT", true, 1));
        _columnsFindawayLoan.put("findawaResources", new TableInfo.Column("findawaResources", "TEXT", false, 0));
        _columnsFindawayLoan.put("contentId", new TableInfo.Column("contentId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFindawayLoan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFindawayLoan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFindawayLoan = new TableInfo("FindawayLoan", _columnsFindawayLoan, _foreignKeysFindawayLoan, _indicesFindawayLoan);
        final TableInfo _existingFindawayLoan = TableInfo.read(_db, "FindawayLoan");
        if (! _infoFindawayLoan.equals(_existingFindawayLoan)) {
          throw new IllegalStateException("Migration didn't properly handle FindawayLoan(velvitro.reader.findaway.model.dao.FindawayLoan).\n"
                  + " Expected:\n" + _infoFindawayLoan + "\n"
                  + " Found:\n" + _existingFindawayLoan);
        }
        // Holds stores its three time values as INTEGER NOT NULL and the available flag the same
        // way, while status, issue_date and the display fields are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsHolds = new HashMap<String, TableInfo.Column>(12);
        _columnsHolds.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsHolds.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0));
        _columnsHolds.put("available", new TableInfo.Column("available", "INTEGER", true, 0));
        _columnsHolds.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsHolds.put("notified_time", new TableInfo.Column("notified_time", "INTEGER", true, 0));
        _columnsHolds.put("available_until_time", new TableInfo.Column("available_until_time", "INTEGER", true, 0));
        _columnsHolds.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsHolds.put("issue_date", new TableInfo.Column("issue_date", "TEXT", false, 0));
        _columnsHolds.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsHolds.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsHolds.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsHolds.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHolds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHolds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHolds = new TableInfo("Holds", _columnsHolds, _foreignKeysHolds, _indicesHolds);
        final TableInfo _existingHolds = TableInfo.read(_db, "Holds");
        if (! _infoHolds.equals(_existingHolds)) {
          throw new IllegalStateException("Migration didn't properly handle Holds(velvitro.reader.holds.model.dao.Holds).\n"
                  + " Expected:\n" + _infoHolds + "\n"
                  + " Found:\n" + _existingHolds);
        }
        // History is keyed by checkout_id, not record_id. The same record can therefore appear in
        // several rows, one per checkout.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsHistory.put("checkout_id", new TableInfo.Column("checkout_id", "TEXT", true, 1));
        _columnsHistory.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0));
        _columnsHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsHistory.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsHistory.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        _columnsHistory.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsHistory.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("History", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "History");
        if (! _infoHistory.equals(_existingHistory)) {
          throw new IllegalStateException("Migration didn't properly handle History(velvitro.reader.history.model.dao.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Favorites is the last table checked. Reaching the end of this method without throwing
        // means all thirteen tables matched.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(9);
        _columnsFavorites.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFavorites.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0));
        _columnsFavorites.put("available_for_checkout", new TableInfo.Column("available_for_checkout", "INTEGER", true, 0));
        _columnsFavorites.put("available", new TableInfo.Column("available", "INTEGER", true, 0));
        _columnsFavorites.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFavorites.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsFavorites.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsFavorites.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0));
        _columnsFavorites.put("format", new TableInfo.Column("format", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          throw new IllegalStateException("Migration didn't properly handle Favorites(velvitro.reader.favorites.model.dao.Favorites).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
      }

      // Called after validateMigration succeeds. No post-migration work is defined for this
      // schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "24f55ca9f88f59318d6bed33edb6370c", "8e206121f4e26c375c85a9b434562aab");
    // The two strings passed just above are the identity hash, which must equal the one written in
    // createAllTables, and a legacy hash that RoomOpenHelper also accepts from older files. The
    // configuration carries the context, the builder's file name and this callback. A null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder, which uses the framework SQLite helper unless
    // another factory was set. Room keeps the returned helper and opens every connection through
    // it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes observers can follow. The names must match those in
   * createAllTables exactly, because the tracker identifies tables only by these strings.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty. The shadow-table map would link FTS tables to their content tables and
    // the view map would link views to the tables they read, and this schema declares neither.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker knows only the names in this list. Observing a table that is left out makes
    // adding the observer throw, and writes to such a table never notify anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Loan","Book","BookStream","BookInfo","LastReading","Annotation","ReaderSetting","StatisticsTotalReader","StatisticsEventReader","FindawayLoan","Holds","History","Favorites");
  }

  /**
   * Empties every table without dropping it, so the schema, version and stored identity hash stay
   * intact.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Opening the writable database may create or migrate the file through the delegate above
    // before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes share one transaction. If any DELETE throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back, so the tables are never left half
      // cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Loan`");
      _db.execSQL("DELETE FROM `Book`");
      // DELETE removes rows but leaves sqlite_sequence untouched. AUTOINCREMENT keys in BookStream
      // and StatisticsEventReader therefore continue after the highest value ever issued: if 58
      // was the last id, the next row gets 59 even though the table is now empty.
      _db.execSQL("DELETE FROM `BookStream`");
      _db.execSQL("DELETE FROM `BookInfo`");
      _db.execSQL("DELETE FROM `LastReading`");
      _db.execSQL("DELETE FROM `Annotation`");
      _db.execSQL("DELETE FROM `ReaderSetting`");
      _db.execSQL("DELETE FROM `StatisticsTotalReader`");
      _db.execSQL("DELETE FROM `StatisticsEventReader`");
      _db.execSQL("DELETE FROM `FindawayLoan`");
      _db.execSQL("DELETE FROM `Holds`");
      _db.execSQL("DELETE FROM `History`");
      _db.execSQL("DELETE FROM `Favorites`");
      // Reached only if every delete succeeded. This lets endTransaction commit instead of rolling
      // back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed. It commits or rolls back and ends the transaction, and
      // lets the invalidation tracker pick up the changed tables once no transaction remains.
      super.endTransaction();
      // The FULL checkpoint copies the write-ahead log back into the main file so that the VACUUM
      // below can shrink it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // one. For example, inside runInTransaction, endTransaction above closes only the nested
      // level and inTransaction() stays true.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the pages freed by the deletes. This can take noticeable
        // time on a large database.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read serves every call after the first. The second
   * null check inside the lock stops two racing threads from each building a LoanDao_Impl.
   */
  @Override
  public LoanDao getLoanDao() {
    if (_loanDao != null) {
      return _loanDao;
    } else {
      // The lock is this database object, which all the DAO getters share. While one DAO is being
      // created for the first time, a first request for any other DAO waits.
      synchronized(this) {
        if(_loanDao == null) {
          _loanDao = new LoanDao_Impl(this);
        }
        // Returns the cached instance, so every caller shares one LoanDao for the life of this
        // database object.
        return _loanDao;
      }
    }
  }

  /**
   * Same lazy pattern as getLoanDao. The BookDao_Impl is built with this database, so its queries
   * run on the helper created in createOpenHelper.
   */
  @Override
  public BookDao getBookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public BookStreamDao getBookStreamDao() {
    if (_bookStreamDao != null) {
      return _bookStreamDao;
    } else {
      synchronized(this) {
        if(_bookStreamDao == null) {
          _bookStreamDao = new BookStreamDao_Impl(this);
        }
        return _bookStreamDao;
      }
    }
  }

  @Override
  public BookInfoDao getBookInfoDao() {
    if (_bookInfoDao != null) {
      return _bookInfoDao;
    } else {
      synchronized(this) {
        if(_bookInfoDao == null) {
          _bookInfoDao = new BookInfoDao_Impl(this);
        }
        return _bookInfoDao;
      }
    }
  }

  /**
   * The reading-position DAO is created on first use. Its writes go through the same transaction
   * state that clearAllTables relies on.
   */
  @Override
  public LastReadingDao getLastReadingDao() {
    if (_lastReadingDao != null) {
      return _lastReadingDao;
    } else {
      synchronized(this) {
        if(_lastReadingDao == null) {
          _lastReadingDao = new LastReadingDao_Impl(this);
        }
        return _lastReadingDao;
      }
    }
  }

  @Override
  public AnnotationDao getAnnotationDao() {
    if (_annotationDao != null) {
      return _annotationDao;
    } else {
      synchronized(this) {
        if(_annotationDao == null) {
          _annotationDao = new AnnotationDao_Impl(this);
        }
        return _annotationDao;
      }
    }
  }

  @Override
  public ReaderSettingDao getReaderSettingDao() {
    if (_readerSettingDao != null) {
      return _readerSettingDao;
    } else {
      synchronized(this) {
        if(_readerSettingDao == null) {
          _readerSettingDao = new ReaderSettingDao_Impl(this);
        }
        return _readerSettingDao;
      }
    }
  }

  /**
   * StatisticsEventReaderDao_Impl receives this database, so its queries share the connection,
   * transactions and invalidation tracker used by the other DAOs.
   */
  @Override
  public StatisticsEventReaderDao getStatisticsEventReaderDao() {
    if (_statisticsEventReaderDao != null) {
      return _statisticsEventReaderDao;
    } else {
      synchronized(this) {
        if(_statisticsEventReaderDao == null) {
          _statisticsEventReaderDao = new StatisticsEventReaderDao_Impl(this);
        }
        return _statisticsEventReaderDao;
      }
    }
  }

  @Override
  public FindawayLoanDao getFindawayLoanDao() {
    if (_findawayLoanDao != null) {
      return _findawayLoanDao;
    } else {
      synchronized(this) {
        if(_findawayLoanDao == null) {
          _findawayLoanDao = new FindawayLoanDao_Impl(this);
        }
        return _findawayLoanDao;
      }
    }
  }

  /**
   * Holds and History each get their own cached DAO. Creating one does not create the other.
   */
  @Override
  public HoldsDao getHoldsDao() {
    if (_holdsDao != null) {
      return _holdsDao;
    } else {
      synchronized(this) {
        if(_holdsDao == null) {
          _holdsDao = new HoldsDao_Impl(this);
        }
        return _holdsDao;
      }
    }
  }

  @Override
  public HistoryDao getHistoryDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  /**
   * The field is assigned only inside the lock, so a reader outside the lock sees either null or
   * the finished FavoritesDao_Impl, never a partly built one.
   */
  @Override
  public FavoritesDao getFavoritesDao() {
    if (_favoritesDao != null) {
      return _favoritesDao;
    } else {
      synchronized(this) {
        if(_favoritesDao == null) {
          _favoritesDao = new FavoritesDao_Impl(this);
        }
        return _favoritesDao;
      }
    }
  }
}
