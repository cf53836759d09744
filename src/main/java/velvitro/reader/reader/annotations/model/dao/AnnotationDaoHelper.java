/*
 * Wraps the AnnotationDao taken from the app database singleton and passes most calls straight
 * through. It adds two things: replace-by-position saving, and a check for a bookmark inside a CFI
 * range. That check confirms the SQL text-range result with a comparison made one CFI step at a
 * time.
 */
package velvitro.reader.reader.annotations.model.dao;

import java.util.List;

import velvitro.reader.App;

public class AnnotationDaoHelper {

    private final AnnotationDao annotationDao;

    public AnnotationDaoHelper() {
        annotationDao = App.appDatabaseInstance().getAnnotationDao();
    }

    public List<Annotation> getAll() {
        return annotationDao.getAll();
    }

    private boolean exitsAnnotation(Annotation annotation) {
        return annotationDao.findAnnotation(annotation.getBookId(), annotation.getContentCFI()) != null;
    }

    public List<Annotation> getAnnotationByBookId(String mBookId) {
        return annotationDao.findAllAnnotationsByBookId(mBookId);
    }

    public void deleteAnnotation(Annotation annotation) {
        annotationDao.delete(annotation);
    }

    /**
     * Existence is judged by bookId plus content CFI. A stored row at that position is replaced
     * by the given annotation, whatever its annotationId; otherwise the annotation is inserted.
     */
    public void addOrUpdateAnnotation(Annotation annotation) {
        // The row at the same bookId and CFI is deleted before the insert. If that row shares the
        // new annotationId, the delete is what lets the IGNORE insert go through.
        Annotation existing = annotationDao.findAnnotation(annotation.getBookId(), annotation.getContentCFI());
        if (existing != null)
            annotationDao.delete(existing);
        annotationDao.insert(annotation);
    }

    public boolean hasBookmarkBetweenContents(String bookId, String idRef, String startContentCfi, String endContentCfi) {
        // The SQL range uses text order. A miss falls back to a bookmark sitting exactly at
        // startContentCfi, with any idref.
        Annotation annotation = annotationDao.findBookmarksBetweenContents(bookId, idRef, startContentCfi, endContentCfi);
        if (annotation == null)
            annotation = annotationDao.findBookmark(bookId, startContentCfi);
        if (annotation == null) return false;
        // A fallback hit on another spine item is rejected here, ignoring case.
        if (!annotation.getIdref().equalsIgnoreCase(idRef)) return false;

        String contentCFI = annotation.getContentCFI();

        // Both bounds are inclusive, because the numeric step test accepts equality. For example,
        // start "/6/4!/4/2" against "/6/4!/4/10" first differs at "2" versus "10", and 2 <= 10
        // gives true.
        return isElementCfiLessThan(startContentCfi, contentCFI, "") &&
                isElementCfiLessThan(contentCFI, endContentCfi, "");

    }

    /**
     * An empty delimiter means "/". The function finds the first differing step and compares it.
     */
    private boolean isElementCfiLessThan(String cfi1, String cfi2, String delimiterParam) {
        String delimiter = delimiterParam.isEmpty() ? "/" : delimiterParam;

        // A range CFI "a,b,c" is reduced to a+b, dropping the end part. For example,
        // "/6/4,/2:5,/2:9" becomes "/6/4/2:5".
        if (cfi1.contains(",")) {
            String[] parts = cfi1.split(",");
            String newCfi1 = parts[0] + parts[1];
            return isElementCfiLessThan(newCfi1, cfi2, "");
        }
        if (cfi2.contains(",")) {
            String[] parts = cfi2.split(",");
            String newCfi2 = parts[0] + parts[1];
            return isElementCfiLessThan(cfi1, newCfi2, "");
        }

        String[] elements1 = cfi1.split(delimiter);
        String[] elements2 = cfi2.split(delimiter);
        String diff1 = null;
        String diff2 = null;

        for (int i = 0; i < Math.min(elements1.length, elements2.length); i++) {
            if (!elements1[i].equals(elements2[i])) {
                diff1 = elements1[i];
                diff2 = elements2[i];
                break;
            }
        }
        // A step holding a character offset, such as "2:5" against "2:9", is split again on ":"
        // and gives 5 <= 9. Steps that are not numbers, such as "4!", fall back to strict string
        // order.
        if (diff1 != null) {
            if (diff1.contains(":"))
                return isElementCfiLessThan(diff1, diff2, ":");
            try {
                return Integer.parseInt(diff1) <= Integer.parseInt(diff2);
            } catch (NumberFormatException nfe) {
                return diff1.compareTo(diff2) < 0;
            }
        }

        // If no step differs within the shorter length, only equal strings count. "/4" against
        // "/4/2" is false.
        return cfi1.equals(cfi2);
    }

    public Annotation findBookmarkBetweenContent(String bookId, String idRef, String startContentCfi, String endContentCfi) {
        return annotationDao.findBookmarksBetweenContents(bookId, idRef, startContentCfi, endContentCfi);
    }

    public Annotation findBookmarInPage(String bookId, int page) {
        // The page number becomes text and is matched against content_cfi with LIKE.
        return annotationDao.findBookmarksInPage(bookId, String.valueOf(page));
    }

    public Annotation getAnnotationByBookIdAndId(String mBookId, String id) {
        return annotationDao.findAllByBookIdAndAnnotationId(mBookId, id);
    }

    public List<Annotation> getAnnotationsByBookIdAndRefId(String mBookId, String idRef) {
        return annotationDao.findAllAnnotationsByBookIdAndRefId(mBookId, idRef);
    }

    private List<Annotation> findAnnotationsBetweenContents(String bookId, String startContentCfi, String endContentCfi) {
        return annotationDao.findAnnotationsBetweenContents(bookId, startContentCfi, endContentCfi);
    }

    public boolean hasAnnotationsBetweenContents(String bookId, String startContentCfi, String endContentCfi) {
        // Uses the text-ordered SQL range, leaves out bookmarks and counts deleted rows too.
        return findAnnotationsBetweenContents(bookId, startContentCfi, endContentCfi).size() > 0;
    }

    public Annotation getAnnotationByBookIdAndAnnotationId(String bookId, String annotationId) {
        return annotationDao.findAllByBookIdAndAnnotationId(bookId, annotationId);
    }

    public Annotation findAnnotationByContentCfi(String bookId, String contentCFI) {
        return annotationDao.findAnnotation(bookId, contentCFI);
    }

}
