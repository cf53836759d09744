/*
 * Declares the Room operations on LastReading rows: writes by whole object keyed by book_id, plus
 * listing every row and a lookup by book id.
 */
package velvitro.reader.library.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LastReadingDao {
    /**
     * REPLACE deletes any row with the same book_id before inserting, so insert also acts as an
     * upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LastReading lastReading);
    @Delete
    void delete(LastReading lastReading);
    @Update
    void update(LastReading lastReading);
    @Query("DELETE FROM LastReading")
    void deleteAll();
    @Query("SELECT * FROM LastReading")
    List<LastReading> getAll();
    /**
     * Exact comparison with =. LIMIT 1 keeps only one row.
     */
    @Query("SELECT * FROM LastReading WHERE book_id = :bookId LIMIT 1")
    LastReading findByBookId(String bookId);
}
