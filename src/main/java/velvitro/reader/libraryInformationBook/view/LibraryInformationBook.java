/*
 * Setters the book details screen exposes so the presenter can push each field; dates arrive as
 * long values and progress as an int.
 */
package velvitro.reader.libraryInformationBook.view;

public interface LibraryInformationBook {
    void setBookTitle(String title);
    void setThumbnail(String imagePath);
    void setExpired(long endDate);
    void setProgressReading(int progress);
    void setResume(String resume);
    void setAuthor(String author);
    void setISBN(String ISBN);
    void setPubliser(String publiser);
    void setLastReading(long dateLastRead, boolean isAudioOrVideo);
    void setMaterials(String materials);
}
