/*
 * Callbacks of a book club screen: show a session error or load the club page.
 */
package velvitro.reader.bookClub.view;

public interface BookClubView {
    void showErrorSession();
    void loadBookClub();
}
