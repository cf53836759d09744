/*
 * Room queries over the Annotation table. Equality is written as LIKE, which in SQLite matches
 * ASCII text case-insensitively and treats % and _ in an argument as wildcards. Boolean columns
 * are stored as 0 or 1 and tested with LIKE 0 or LIKE 1.
 */
package velvitro.reader.reader.annotations.model.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AnnotationDao {

    @Query("SELECT * FROM Annotation")
    List<Annotation> getAll();

    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND idref LIKE :idRef")
    List<Annotation> findAllByBookIdAndIdRef(String bookId, String idRef);

    /**
     * The int id column is compared with a String argument.
     */
    @Query("SELECT * FROM Annotation WHERE book_id LIKE :mBookId AND id LIKE :id LIMIT 1")
    Annotation findAllByBookIdAndId(String mBookId, String id);

    @Query("SELECT * FROM Annotation WHERE book_id LIKE :mBookId AND idref LIKE :idRef AND is_bookmark LIKE 0 AND deleted LIKE 0")
    List<Annotation> findAllAnnotationsByBookIdAndRefId(String mBookId, String idRef);

    /**
     * content_cfi bounds are compared as text, not step by step, so "/4/10" sorts before "/4/2".
     */
    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND content_cfi >= :startContentCfi AND content_cfi < :endContentCfi AND is_bookmark LIKE 0 ")
    List<Annotation> findAnnotationsBetweenContents(String bookId, String startContentCfi, String endContentCfi);

    /**
     * Returns a single row; when several match, Room yields the first one.
     */
    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND idRef LIKE :idRef AND content_cfi >= :startContentCfi AND content_cfi < :endContentCfi AND is_bookmark LIKE 1")
    Annotation findBookmarksBetweenContents(String bookId, String idRef, String startContentCfi, String endContentCfi);


    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND content_cfi LIKE :contentCFI AND is_bookmark LIKE 1 LIMIT 1 ")
    Annotation findBookmark(String bookId, String contentCFI);

    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND content_cfi LIKE :page AND is_bookmark LIKE 1")
    Annotation findBookmarksInPage(String bookId, String page);

    /**
     * With IGNORE, a row whose annotationId already exists is skipped silently and the stored row
     * is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Annotation annotation);

    @Update
    void update(Annotation annotation);

    @Delete
    void delete(Annotation annotation);

    @Query("DELETE FROM Annotation")
    void deleteAll();

    /**
     * Matches highlights and bookmarks alike, since is_bookmark is not tested.
     */
    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId AND content_cfi LIKE :contentCFI LIMIT 1")
    Annotation findAnnotation(String bookId, String contentCFI);

    @Query("SELECT * FROM Annotation WHERE book_id LIKE :bookId")
    List<Annotation> findAllAnnotationsByBookId(String bookId);

    @Query("SELECT * FROM Annotation WHERE book_id LIKE :mBookId AND annotationId LIKE :annotationId LIMIT 1")
    Annotation findAllByBookIdAndAnnotationId(String mBookId, String annotationId);
}
