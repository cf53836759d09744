package velvitro.reader.library.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookDao {

    @Query("SELECT * FROM Book")
    List<Book> getAll();

    /**
     * Exact comparison with =, so the id must match record_id character for character.
     * LIMIT 1 keeps only the first match.
     */
    @Query("SELECT * FROM Book WHERE record_id = :recordId LIMIT 1")
    Book findByRecordId(String recordId);

    /**
     * REPLACE overwrites every column of an existing row with the same record_id, including
     * progress and page values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Book> books);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Book book);

    @Delete
    void delete(Book book);

    @Update
    void update(Book book);

    @Query("DELETE FROM Book")
    void deleteAll();
}
