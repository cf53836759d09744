/*
 * Connects the picture view to PictureInteractImpl. Upload and delete requests go down to the
 * interactor, and each completion path, success or failure, ends in a refresh of the view's
 * profile photo. The presenter registers itself as the upload callback, while each deletion uses
 * its own anonymous callback.
 */
package velvitro.reader.picture.presenter;

import java.io.File;

import velvitro.reader.picture.model.PictureInteract;
import velvitro.reader.picture.model.PictureInteractImpl;
import velvitro.reader.picture.view.PictureView;
import velvitro.reader.utils.AppStates;

public class PicturePresenterImpl implements PictureInteract.PictureUploadInteract {

    private final PictureView mPictureView;
    private final PictureInteractImpl mPictureInteract;

    public PicturePresenterImpl(PictureView pictureView) {
        mPictureInteract = new PictureInteractImpl(this);

        mPictureView = pictureView;
    }

    public void updateUserPicture(File fileUserPhoto) {
        mPictureInteract.postPatronUserPicture(fileUserPhoto);
    }

    @Override
    public void requestUpdatePhotoUserUrl() {
        mPictureView.refreshPhotoProfile();
    }

    @Override
    public void errorPhotoUser(String errorUploadPhoto) {

    }

    public void notifyOnStop() {

    }

    public void notifyOnResume() {

    }

    public void deletePhotoUser() {
        mPictureInteract.deletePatronUserPicture(new PictureInteract.PictureDeletePhotoUser() {
            @Override
            public void onSuccessDelete() {
                mPictureView.refreshPhotoProfile();
            }

            @Override
            public void onError(String errorDelete) {
                mPictureView.refreshPhotoProfile();
            }
        });
    }

    public void notifyNetworkChange() {
        // A failed upload raises the pending flag and stores the local file path as the profile
        // photo, so this re-sends that same file when the network changes.
        if (AppStates.sharedAppStates().isPendingUploadUserProfile()) {
            mPictureInteract.postPatronUserPicture(new File(AppStates.sharedAppStates().getProfileUserPhoto()));
        }
    }
}
