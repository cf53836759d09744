/*
 * Declares the Room operations on the History table: replacing inserts, a full read, delete and
 * update by checkout id, and clearing the table.
 */
package velvitro.reader.history.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HistoryDao {

    /**
     * A row whose checkout_id already exists is replaced instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<History> history);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(History history);

    @Query("SELECT * FROM History")
    List<History> getAll();

    @Delete
    void delete(History history);

    @Update
    void update(History history);

    @Query("DELETE FROM History")
    void deleteAll();

}
