/*
 * Room DAO over the FindawayLoan table: keyed writes and deletes, plus lookups by loan id or
 * content id.
 */
package velvitro.reader.findaway.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FindawayLoanDao {

    /**
     * REPLACE means a second insert with the same loan_id overwrites the earlier row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FindawayLoan findawayLoan);

    @Query("DELETE FROM FindawayLoan WHERE loan_id = :loanId ")
    void delete(final String loanId);

    @Query("DELETE FROM FindawayLoan")
    void deleteAll();

    @Query("SELECT * FROM FindawayLoan")
    List<FindawayLoan> getAll();

    @Query("SELECT * FROM FindawayLoan WHERE loan_id = :loanId LIMIT 1")
    FindawayLoan findByLoanId(final String loanId);

    @Query("SELECT * FROM FindawayLoan WHERE contentId LIKE :contentId LIMIT 1")
    FindawayLoan findByContentId(final String contentId);
}
