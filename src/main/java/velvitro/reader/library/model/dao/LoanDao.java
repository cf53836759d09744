/*
 * Room data access interface for the Loan table. It provides plain reads, lookups by record id or
 * loan id, replace-on-conflict inserts, updates and deletes. The three sorted reads inner-join the
 * loan's raw record_id against BookInfo or LastReading, so only loans with a matching row come
 * back, ordered by author, title or most recent reading first.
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
public interface LoanDao {
    @Query("SELECT * FROM Loan")
    List<Loan> getAll();

    @Query("SELECT * FROM Loan loan INNER JOIN BookInfo bookInfo  on bookInfo.record_id = loan.record_id ORDER BY bookInfo.Author ASC")
    List<Loan> getAllByAuthor();

    @Query("SELECT * FROM Loan loan INNER JOIN BookInfo bookInfo  on bookInfo.record_id = loan.record_id ORDER BY bookInfo.title ASC")
    List<Loan> getAllByTitle();

    @Query("SELECT * FROM Loan loan INNER JOIN LastReading lastread on lastread.book_id = loan.record_id ORDER BY lastread.date_last_read DESC")
    List<Loan> getAllByLastRead();

    /**
     * Exact comparison with =, as in the join with LastReading. Only the first match is returned.
     */
    @Query("SELECT * FROM Loan WHERE record_id = :recordId LIMIT 1")
    Loan findByRecordId(String recordId);

    /**
     * Matches the primary key, so it returns at most one loan, or null when none matches.
     */
    @Query("SELECT * FROM Loan WHERE id = :loanId LIMIT 1")
    Loan findByLoanId(String loanId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Loan loan);

    /**
     * Rows whose id already exists are replaced, not kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Loan> loans);

    @Update
    void update(Loan loan);

    @Delete
    void delete(Loan loan);

    /**
     * Clears the Loan table only. Related rows in other tables stay as they are.
     */
    @Query("DELETE FROM Loan")
    void deleteAll();
}
