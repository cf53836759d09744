/*
 * Interface with no methods that InformationPresenterImpl implements.
 */
package velvitro.reader.information.presenter;

public interface InformationPresenter {
}
