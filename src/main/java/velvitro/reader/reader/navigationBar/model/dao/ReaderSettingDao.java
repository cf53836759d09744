/*
 * Declares the Room queries on the ReaderSetting table: reading all rows or one row by record id,
 * and inserting, updating and deleting rows.
 */
package velvitro.reader.reader.navigationBar.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ReaderSettingDao {
    @Query("SELECT * FROM ReaderSetting")
    List<ReaderSetting> getAll();

    /**
     * LIKE treats % and _ in the id as wildcards; LIMIT 1 returns at most one row, and null when
     * none matches.
     */
    @Query("SELECT * FROM ReaderSetting WHERE record_id LIKE :recordId LIMIT 1")
    ReaderSetting findAllByRecordId(String recordId);

    /**
     * REPLACE overwrites any existing row that has the same record id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReaderSetting readerSetting);

    @Update
    void update(ReaderSetting readerSetting);

    @Delete
    void delete(ReaderSetting readerSetting);

    @Query("DELETE FROM ReaderSetting")
    void deleteAll();
}
