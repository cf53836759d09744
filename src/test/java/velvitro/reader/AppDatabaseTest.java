/*
 * Robolectric tests of the database file 'database-reader' behind AppDatabase. One test opens a
 * fresh file. The other writes a version-1 schema by hand, with one Loan row and one Annotation
 * row, then opens it through AppDatabase. Both check that the file ends at version 5 with every
 * expected table, and the second also checks that the rows survive the migrations. closeDatabase
 * runs before and after each test, so each test builds its own singleton; each test also deletes
 * the file itself before opening it.
 */
package velvitro.reader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import velvitro.reader.library.model.dao.Loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

  /**
   * The thirteen tables expected at version 5. tables() ignores any name outside this list, such
   * as android_metadata or sqlite_sequence.
   */
  private static final List<String> TABLES = Arrays.asList("Annotation", "Book", "BookInfo", "BookStream",
      "Favorites", "FindawayLoan", "History", "Holds", "LastReading", "Loan", "ReaderSetting",
      "StatisticsEventReader", "StatisticsTotalReader");

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Closing releases the open file before the next test deletes it, and destroyInstance makes the
   * next getInstance build a new database object instead of reusing this closed one.
   */
  @Before
  @After
  public void closeDatabase() {
    AppDatabase.getInstance(context).close();
    AppDatabase.destroyInstance();
  }

  /**
   * Collects every table name from sqlite_master into a sorted set and keeps only those in TABLES.
   * Comparing the result with new TreeSet<>(TABLES) therefore proves that each expected table
   * exists, and says nothing about extra tables.
   */
  private static TreeSet<String> tables(SupportSQLiteDatabase db) {
    TreeSet<String> names = new TreeSet<>();
    try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = 'table'")) {
      while (c.moveToNext()) names.add(c.getString(0));
    }
    names.retainAll(TABLES);
    return names;
  }

  @Test
  public void opensAtVersion5WithAllTables() {
    // Deleting any leftover file makes Room create the current schema directly instead of
    // migrating an old one.
    context.deleteDatabase("database-reader");
    SupportSQLiteDatabase db = AppDatabase.getInstance(context).getOpenHelper().getWritableDatabase();

    // getWritableDatabase is what makes Room actually open and create the file, and the version it
    // reports is the one Room stamped on it.
    assertEquals(5, db.getVersion());
    assertEquals(new TreeSet<>(TABLES), tables(db));
  }

  /** A version-1 file, as the first migration expects it, opens through the four migrations. */
  @Test
  public void migratesFromVersion1() {
    context.deleteDatabase("database-reader");
    // The file is written with the platform SQLiteDatabase, not Room, so it holds only the ten
    // version-1 tables. Favorites, History and Holds are absent here and have to come from the
    // migrations for the table check to pass.
    SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database-reader"), null);
    v1.execSQL("CREATE TABLE `Loan` (`id` TEXT NOT NULL, `record_id` TEXT, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `format` TEXT, `downloadUrl` TEXT, `renewable` INTEGER NOT NULL, `returnable` INTEGER NOT NULL, PRIMARY KEY(`id`))");
    v1.execSQL("CREATE TABLE `Book` (`record_id` TEXT NOT NULL, `loan_id` TEXT, `download_progress` INTEGER NOT NULL, `page_number` REAL NOT NULL, `total_page` INTEGER NOT NULL, `is_audio_book` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
    v1.execSQL("CREATE TABLE `BookStream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resource_id` TEXT, `stream_id` TEXT, `href` TEXT, `pctOverTotal` REAL, `streamSize` INTEGER NOT NULL)");
    v1.execSQL("CREATE TABLE `BookInfo` (`record_id` TEXT NOT NULL, `Author` TEXT, `title` TEXT, `publiser` TEXT, `resume` TEXT, `materials` TEXT, `image` TEXT, `isbn` TEXT, `file_format` TEXT, `file_size` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
    v1.execSQL("CREATE TABLE `LastReading` (`book_id` TEXT NOT NULL, `date_last_read` INTEGER NOT NULL, `content_cfi` TEXT, `hRef` TEXT, `progress` REAL NOT NULL, PRIMARY KEY(`book_id`))");
    v1.execSQL("CREATE TABLE `Annotation` (`annotationId` TEXT NOT NULL, `id` INTEGER NOT NULL, `idRef` TEXT, `book_id` TEXT, `is_bookmark` INTEGER NOT NULL, `notes` TEXT, `selected_text` TEXT, `content_cfi` TEXT, `color` TEXT, `deleted` INTEGER NOT NULL, `date` INTEGER NOT NULL, `progress` REAL NOT NULL, PRIMARY KEY(`annotationId`))");
    v1.execSQL("CREATE TABLE `ReaderSetting` (`record_id` TEXT NOT NULL, `font_family` INTEGER, `interline_size` INTEGER, `margin_size` INTEGER, `text_size` INTEGER, `themes` INTEGER, `brightness` INTEGER NOT NULL, PRIMARY KEY(`record_id`))");
    v1.execSQL("CREATE TABLE `StatisticsTotalReader` (`userId` TEXT NOT NULL, `ebookFirstDate` INTEGER NOT NULL, `ebookLastDate` INTEGER NOT NULL, `ebookTimeReading` INTEGER NOT NULL, `ebookPagesRead` INTEGER NOT NULL, `ebookReadingPercentage` INTEGER NOT NULL, `totalEbooks` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `ebookTitle` TEXT, `minutesReadByHourInLast30days` TEXT, PRIMARY KEY(`userId`))");
    v1.execSQL("CREATE TABLE `StatisticsEventReader` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `st_id` TEXT, `date_open` INTEGER NOT NULL, `date_close` INTEGER NOT NULL, `checkoutid` TEXT, `recordId` TEXT, `pages` REAL NOT NULL, `reading_percentage` REAL NOT NULL, `is_closed` INTEGER NOT NULL)");
    v1.execSQL("CREATE TABLE `FindawayLoan` (`loan_id` TEXT NOT NULL, `findawaResources` TEXT, `contentId` TEXT, PRIMARY KEY(`loan_id`))");
    // Values follow the column order of the CREATE TABLE above: renewable is 1 and returnable 0.
    // The loan is read back later through the current Loan entity.
    v1.execSQL("INSERT INTO Loan VALUES ('C1', 'R100', 1, 2, 'OCS', 'http://localhost/d', 1, 0)");
    // The version-1 Annotation table has no is_sync column. The query further down expects a
    // migration to add it and to leave 1 in this existing row.
    v1.execSQL("INSERT INTO Annotation VALUES ('A1', 1, 'ch1', 'R100', 0, '', 'text', '/4/2', 'yellow', 0, 5, 0.5)");
    // Stamping version 1 makes Room run the migrations up to 5 when it opens the file, instead of
    // taking the file as already current.
    v1.setVersion(1);
    v1.close();

    AppDatabase database = AppDatabase.getInstance(context);
    SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

    assertEquals(5, db.getVersion());
    assertEquals(new TreeSet<>(TABLES), tables(db));
    // Reading through the DAO checks that the migrated Loan table still maps onto today's entity,
    // including the boolean renewable column.
    Loan loan = database.getLoanDao().findByLoanId("C1");
    assertEquals("R100", loan.getRecordId());
    assertEquals("OCS", loan.getFormat());
    assertTrue(loan.isRenewable());
    try (Cursor c = db.query("SELECT is_sync FROM Annotation")) {
      assertTrue(c.moveToFirst());
      assertEquals(1, c.getInt(0));
    }
    // Holds exists only thanks to the migrations and has no rows, so the DAO returns an empty
    // list.
    assertTrue(database.getHoldsDao().getAll().isEmpty());
  }
}
