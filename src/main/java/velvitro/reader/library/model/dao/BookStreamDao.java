package velvitro.reader.library.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room DAO for BookStream. The resource id must match exactly; href and stream id filter with LIKE,
 * so '%' and '_' in them act as wildcards.
 */
@Dao
public interface BookStreamDao {

    /**
     * Conflicts are checked only on the primary key. Objects with id 0 get fresh ids, so inserting
     * the same streams again adds new rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(List<BookStream> streams);

    /**
     * If several rows match, Room returns the first row; if none match, it returns null.
     */
    @Query("SELECT * FROM BookStream WHERE resource_id = :resourceId AND href LIKE :href")
    BookStream findStreamByHref(String resourceId, String href);

    @Query("SELECT * FROM BookStream WHERE resource_id = :resourceId AND stream_id LIKE :idref")
    BookStream findStreamByIdref(String resourceId, String idref);

    @Query("SELECT * FROM BookStream WHERE resource_id = :resourceId ")
    List<BookStream> findStreamsByResourceId(String resourceId);

    /**
     * The no-argument form clears the whole table.
     */
    @Query("DELETE FROM BookStream")
    void deleteAll();

    /**
     * Deletes by each object's primary key id. Objects whose id is not stored are skipped.
     */
    @Delete
    void deleteAll(List<BookStream> streamList);
}
