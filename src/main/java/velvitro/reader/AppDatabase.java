/*
 * Room database holding the app's local tables for loans, books, reading state, annotations,
 * reader settings, statistics, holds, history and favorites, exposed as one process-wide instance.
 * getInstance builds it lazily on the first call and applies the migrations that step an older
 * on-disk schema up to version 5. Later calls return the same object until destroyInstance closes
 * and drops it. Each abstract getter gives the DAO for one area, and clearAllDataBases uses them
 * to wipe the stored data.
 */
package velvitro.reader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import velvitro.reader.favorites.model.dao.Favorites;
import velvitro.reader.favorites.model.dao.FavoritesDao;
import velvitro.reader.findaway.model.dao.FindawayLoan;
import velvitro.reader.findaway.model.dao.FindawayLoanDao;
import velvitro.reader.history.model.dao.History;
import velvitro.reader.history.model.dao.HistoryDao;
import velvitro.reader.holds.model.dao.Holds;
import velvitro.reader.holds.model.dao.HoldsDao;
import velvitro.reader.library.model.dao.Book;
import velvitro.reader.library.model.dao.BookDao;
import velvitro.reader.library.model.dao.BookInfo;
import velvitro.reader.library.model.dao.BookInfoDao;
import velvitro.reader.library.model.dao.BookStream;
import velvitro.reader.library.model.dao.BookStreamDao;
import velvitro.reader.library.model.dao.LastReading;
import velvitro.reader.library.model.dao.LastReadingDao;
import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.library.model.dao.LoanDao;
import velvitro.reader.reader.annotations.model.dao.Annotation;
import velvitro.reader.reader.annotations.model.dao.AnnotationDao;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSettingDao;
import velvitro.reader.statistics.model.dao.StatisticsEventReader;
import velvitro.reader.statistics.model.dao.StatisticsEventReaderDao;
import velvitro.reader.statistics.model.dao.StatisticsTotalReader;

/**
 * The version here must equal the highest migration target; raising it without a matching
 * Migration makes Room fail to open an existing database.
 */
@Database(
    entities = {
        Loan.class,
        Book.class,
        BookStream.class,
        BookInfo.class,
        LastReading.class,
        Annotation.class,
        ReaderSetting.class,
        StatisticsTotalReader.class,
        StatisticsEventReader.class,
        FindawayLoan.class,
        Holds.class,
        History.class,
        Favorites.class
    }, version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

  public abstract LoanDao getLoanDao();

  public abstract BookDao getBookDao();

  public abstract BookStreamDao getBookStreamDao();

  public abstract BookInfoDao getBookInfoDao();

  public abstract LastReadingDao getLastReadingDao();

  public abstract AnnotationDao getAnnotationDao();

  public abstract ReaderSettingDao getReaderSettingDao();

  public abstract StatisticsEventReaderDao getStatisticsEventReaderDao();

  public abstract FindawayLoanDao getFindawayLoanDao();

  public abstract HoldsDao getHoldsDao();

  public abstract HistoryDao getHistoryDao();

  public abstract FavoritesDao getFavoritesDao();

  // Shared singleton; null until getInstance first runs and again after destroyInstance.
  private static AppDatabase instance;

  // Each Migration runs only when an older database is opened, and Room chains them: a version 2
  // file goes through 2→3, 3→4 and 4→5 in that order.
  private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE Loan  ADD COLUMN issue_date TEXT");
    }
  };

  private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // SQLite rejects adding a NOT NULL column unless it has a non-null default, so the default
      // is required for rows already stored.
      database.execSQL("ALTER TABLE Annotation  ADD COLUMN is_sync INTEGER DEFAULT 1 NOT NULL");
      //DEFAULT VALUE == 1 (IS SYNC)
    }
  };

  private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN chapter TEXT");
      // Events already stored get 0 for both flags, while chapter stays null for them.
      database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN is_audio INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE StatisticsEventReader  ADD COLUMN is_video INTEGER NOT NULL DEFAULT 0");
      // These TEXT columns are nullable, so existing BookInfo and LastReading rows simply get
      // null.
      database.execSQL("ALTER TABLE BookInfo  ADD COLUMN media_id TEXT");
      database.execSQL("ALTER TABLE BookInfo  ADD COLUMN format TEXT");
      database.execSQL("ALTER TABLE LastReading  ADD COLUMN id TEXT");
    }
  };

  private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
    @Override public void migrate(@NonNull SupportSQLiteDatabase database) {
      // These tables did not exist before version 5, so they are created outright; their columns,
      // types, NOT NULL flags and primary keys must match the Holds, Favorites and History
      // entities, or Room's schema check after migration fails.
      database.execSQL(
          "CREATE TABLE Holds ( "
              + "'id' TEXT NOT NULL, "
              + "'record_id' TEXT, "
              + "'available' INTEGER NOT NULL DEFAULT 0, "
              + "'start_time' INTEGER NOT NULL DEFAULT 0, "
              + "'notified_time' INTEGER NOT NULL DEFAULT 0, "
              + "'available_until_time' INTEGER NOT NULL DEFAULT 0, "
              + "'status' TEXT, "
              + "'issue_date' TEXT , "
              + "'title' TEXT , "
              + "'author' TEXT , "
              + "'cover_url' TEXT , "
              + "'format' TEXT,"
              + "PRIMARY KEY('id') )");

      database.execSQL(
          "CREATE TABLE Favorites ( "
              + "'id' TEXT NOT NULL, "
              + "'record_id' TEXT , "
              + "'available_for_checkout' INTEGER NOT NULL DEFAULT 0, "
              + "'available' INTEGER NOT NULL DEFAULT 0, "
              + "'title' TEXT , "
              + "'author' TEXT , "
              + " 'date' INTEGER NOT NULL DEFAULT 0, "
              + "'cover_url' TEXT ,"
              + "'format' TEXT , "
              + "PRIMARY KEY('id'))");

      database.execSQL(
          "CREATE TABLE History ( "
              + "'checkout_id' TEXT NOT NULL, "
              + "'record_id' TEXT , "
              + "'title' TEXT , "
              + "'author' TEXT , "
              + "'cover' TEXT , "
              + "'format' TEXT , "
              + "'start_time' INTEGER  NOT NULL DEFAULT 0, "
              + "'end_time' INTEGER  NOT NULL DEFAULT 0, "
              + "PRIMARY KEY('checkout_id')) ");
    }
  };

  // Deletes stored rows through each DAO, synchronously on the calling thread; statistics take two
  // calls, one for events and one for totals.
  void clearAllDataBases() {
    this.getLoanDao().deleteAll();
    this.getBookDao().deleteAll();
    this.getBookStreamDao().deleteAll();
    this.getBookInfoDao().deleteAll();
    this.getLastReadingDao().deleteAll();
    this.getAnnotationDao().deleteAll();
    this.getReaderSettingDao().deleteAll();
    this.getStatisticsEventReaderDao().deleteEventsStatistics();
    this.getStatisticsEventReaderDao().deleteTotalStatistics();
    this.getFindawayLoanDao().deleteAll();
    this.getHoldsDao().deleteAll();
    this.getHistoryDao().deleteAll();
    this.getFavoritesDao().deleteAll();
  }

  public static AppDatabase getInstance(Context context) {
    if (instance == null) {
      // allowMainThreadQueries lifts Room's check that otherwise throws when a query runs on the
      // main thread.
      instance = Room.databaseBuilder(context, AppDatabase.class, "database-reader")
          .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5)
          .allowMainThreadQueries()
          .build();

      return instance;
    }
    return instance;
  }

  // Closing before clearing the reference means the next getInstance opens a fresh database; with
  // no instance this only resets the field.
  public static void destroyInstance() {
    if (instance != null) {
      instance.close();
    }
    instance = null;
  }
}
