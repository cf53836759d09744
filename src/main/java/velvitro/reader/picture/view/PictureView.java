/*
 * Screen operations the picture presenter needs: image-source choice, photo refresh.
 */
package velvitro.reader.picture.view;

public interface PictureView {

    void showChooseImageModeDialog();

    void refreshPhotoProfile();
}
