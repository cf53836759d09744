/*
 * Declares the callback contracts through which picture deletion and upload results are reported
 * back to their callers.
 */
package velvitro.reader.picture.model;

public interface PictureInteract {


    interface PictureDeletePhotoUser {

        void onSuccessDelete();

        void onError(String errorDelete);
    }

    interface PictureUploadInteract {

        void requestUpdatePhotoUserUrl();

        void errorPhotoUser(String errorUploadPhoto);
    }

}
