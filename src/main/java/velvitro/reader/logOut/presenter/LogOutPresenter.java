/*
 * Marker type for the logout presenter; it declares no methods.
 */
package velvitro.reader.logOut.presenter;

public interface LogOutPresenter {
}
