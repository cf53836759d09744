/*
 * Lets a presenter show an error message on the information screen.
 */
package velvitro.reader.information.view;

public interface InformationView {

    void showMessageError(String message);
}
