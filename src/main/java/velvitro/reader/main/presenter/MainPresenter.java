/*
 * Presenter contract for the main screen, limited to requesting an OTK session.
 */
package velvitro.reader.main.presenter;

public interface MainPresenter {
  void requestOtkSession();
}
