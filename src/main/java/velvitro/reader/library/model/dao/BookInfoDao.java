package velvitro.reader.library.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookInfoDao {

    @Query("SELECT * FROM BookInfo")
    List<BookInfo> getAll();

    /**
     * Exact comparison with =, so the id must match record_id character for character. Only
     * the first match is returned.
     */
    @Query("SELECT * FROM BookInfo WHERE record_id = :recordId LIMIT 1")
    BookInfo findByRecordId(String recordId);

    /**
     * REPLACE overwrites any existing row with the same record_id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BookInfo> bookInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BookInfo bookInfo);

    @Delete
    void delete(BookInfo bookInfo);

    @Update
    void update(BookInfo bookInfo);

    /**
     * Clears every row of the BookInfo table.
     */
    @Query("DELETE FROM BookInfo")
    void deleteAll();
}
