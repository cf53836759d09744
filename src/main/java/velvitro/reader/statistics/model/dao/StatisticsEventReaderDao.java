/*
 * Room data access for reading statistics: it queries, inserts and deletes events in
 * StatisticsEventReader and the per-user totals in StatisticsTotalReader through one interface.
 */
package velvitro.reader.statistics.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StatisticsEventReaderDao {
    @Query("SELECT * FROM StatisticsEventReader")
    List<StatisticsEventReader> getAllEvents();

    /**
     * Returns every event for the checkout whose is_closed is 0, in no set order; the argument is
     * a LIKE pattern, so a % or _ in it matches as a wildcard.
     */
    @Query("SELECT * FROM StatisticsEventReader WHERE checkoutid  LIKE :checkoutId AND is_closed LIKE 0")
    List<StatisticsEventReader> findLastStatisticsEvent(String checkoutId);

    @Query("SELECT * FROM StatisticsTotalReader WHERE userId LIKE :userId LIMIT 1")
    StatisticsTotalReader findStatisticsTotalByUserId(String userId);

    @Query("SELECT * FROM StatisticsEventReader WHERE st_id  LIKE :statisticsId LIMIT 1")
    StatisticsEventReader findStatisticsEventReaderByStId(String statisticsId);

    @Query("DELETE FROM StatisticsEventReader")
    void deleteEventsStatistics();

    @Query("DELETE FROM StatisticsTotalReader")
    void deleteTotalStatistics();

    @Delete
    void deleteStatisticsEventReader(StatisticsEventReader statisticsEventReader);

    /**
     * REPLACE only overwrites a row when the primary key clashes; an event with a null _id gets a
     * newly generated key and becomes a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStatisticsEventReader(StatisticsEventReader statisticsEventReader);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertStatisticsTotal(StatisticsTotalReader statisticsTotalReader);

    /**
     * Update statistics event in database
     *
     * @param statisticsEventReader the event to update
     */
    @Update
    void update(StatisticsEventReader statisticsEventReader);

}
