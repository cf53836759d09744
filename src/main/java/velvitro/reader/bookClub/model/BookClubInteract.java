/*
 * Callback contract for book club session requests: success, or an error message.
 */
package velvitro.reader.bookClub.model;

public interface BookClubInteract {

  interface OnBookClubSessionListener {

    void onSuccess();

    void onError(String error);

  }

  void getBookClubToken();
}
