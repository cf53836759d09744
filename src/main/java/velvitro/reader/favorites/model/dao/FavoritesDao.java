/*
 * Declares the Room access operations for the cached favorites table: replacing inserts, delete
 * and update of single rows, clearing the whole table, and reading every row.
 */
package velvitro.reader.favorites.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FavoritesDao {
    /**
     * On a key conflict the existing row is replaced, so inserting a favorite with an id already
     * stored overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Favorites> favorites);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Favorites favorites);

    /**
     * The implementation removes the row whose id matches the given favorite's id.
     */
    @Delete
    void delete(Favorites favorites);

    @Update
    void update(Favorites favorites);

    @Query("DELETE FROM Favorites")
    void deleteAll();

    @Query("SELECT * FROM Favorites")
    List<Favorites> getAll();
}
