/*
 * Room access interface for the Holds table; HoldsDao_Impl implements it.
 */
package velvitro.reader.holds.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface HoldsDao {

    /**
     * REPLACE: a row with the same primary key is removed and the new row inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Holds> holds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Holds mHolds);

    @Delete
    void delete(Holds holds);

    @Update
    void update(Holds holds);

    @Query("DELETE FROM Holds")
    void deleteAll();

    @Query("SELECT * FROM Holds")
    List<Holds> getAll();

    /**
     * Without wildcards LIKE acts as an equality test that ignores ASCII case; a % or _ in
     * recordId matches as a pattern. Returns null when no row matches.
     */
    @Query("SELECT * FROM Holds WHERE record_id LIKE :recordId LIMIT 1")
    Holds findByRecordId(String recordId);
}
