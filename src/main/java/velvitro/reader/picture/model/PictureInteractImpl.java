/*
 * Uploads the patron's profile picture to the library server and deletes it there, keeping the
 * shared AppStates photo value and pending-upload flag in step with the result. Upload results go
 * to the PictureUploadInteract given at construction, while each deletion reports to a callback
 * passed with that call. A failed upload stores the local file path and raises the pending flag,
 * so a later caller can retry from that path.
 */
package velvitro.reader.picture.model;

import java.io.File;

import velvitro.reader.picture.model.network.ProviderPatronsService;
import velvitro.reader.picture.model.network.response.PicturePatronResponse;
import velvitro.reader.utils.AppStates;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureInteractImpl {

    private final ProviderPatronsService mPicturePatronsService = new ProviderPatronsService();
    private final PictureInteract.PictureUploadInteract mPictureInteract;

    public PictureInteractImpl(@NotNull PictureInteract.PictureUploadInteract pictureInteract) {
        mPictureInteract = pictureInteract;
    }

    public void postPatronUserPicture(File userPhotoFile) {

        // The file is sent as a multipart part named "picture" under its own file name, with the
        // fixed wildcard image media type rather than one read from the file.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), userPhotoFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", userPhotoFile.getName(), requestFile);

        mPicturePatronsService
                .providerPatronsInfoNetworkService()
                .postPatronUserPicture(AppStates.sharedAppStates().getVelvitroUserId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PicturePatronResponse>() {
                    // For a successful Single, onNext runs first and stores the server's picture
                    // value, and then this asks the callback to refresh.
                    @Override
                    public void onCompleted() {
                        mPictureInteract.requestUpdatePhotoUserUrl();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the local path is kept as the profile photo and the pending
                        // flag is raised, so a retry can read the file back from this stored path.
                        AppStates.sharedAppStates().setProfileUserPhoto(userPhotoFile.getAbsolutePath());
                        handleErrorUploadPatronPicture();
                    }

                    @Override
                    public void onNext(PicturePatronResponse picturePatronResponse) {
                        AppStates.sharedAppStates().setPendingUploadUserProfile(false);
                        AppStates.sharedAppStates().setProfileUserPhoto(picturePatronResponse.getProfilePicture());
                    }
                });

    }

    private void handleErrorUploadPatronPicture() {
        AppStates.sharedAppStates().setPendingUploadUserProfile(true);
        mPictureInteract.requestUpdatePhotoUserUrl();
    }

    public void deletePatronUserPicture(PictureInteract.PictureDeletePhotoUser pictureDeletePhotoUser) {
        mPicturePatronsService.providerPatronsInfoNetworkService()
                .deletePatronUserPicture(AppStates.sharedAppStates().getVelvitroUserId())
                .doOnSuccess(patronsResponse -> {
                    AppStates.sharedAppStates().setProfileUserPhoto("");
                    pictureDeletePhotoUser.onSuccessDelete();
                })
                .doOnError(throwable -> pictureDeletePhotoUser.onError(throwable.getMessage()))
                .onErrorReturn(throwable -> null)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
