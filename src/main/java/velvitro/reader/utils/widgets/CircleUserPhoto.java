/*
 * Shows an image clipped to an oval, filled either from the profile photo or from the library logo
 * kept in AppStates. A null or empty stored value shows a bundled drawable instead. The
 * constructor only sets up the clip and scaling, so loadUserPhoto or loadLogoApp must be called to
 * put a picture in.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import velvitro.reader.R;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.picasso.PicassoHelper;

/**
 * A round image of the user's photo or of the library's logo.
 */
public class CircleUserPhoto extends AppCompatImageView {

  public CircleUserPhoto(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The oval is rebuilt from the view's current width and height each time the outline is asked
    // for, so a view that isn't square clips to an ellipse rather than a circle.
    setOutlineProvider(new ViewOutlineProvider() {
      @Override public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
      }
    });
    setClipToOutline(true);
    // CENTER_CROP fills the whole oval and trims the overflow, so no empty bands show inside the
    // clip.
    setScaleType(ScaleType.CENTER_CROP);
  }

  public void loadUserPhoto() {
    String photo = AppStates.sharedAppStates().getProfileUserPhoto();
    if (photo == null || photo.isEmpty()) {
      setImageResource(R.drawable.ic_user_photo);
    } else {
      // a photo waiting for its upload is a local file
      PicassoHelper.getInstance().load(photo.startsWith("/") ? "file://" + photo : photo, this, R.drawable.ic_user_photo);
    }
  }

  public void loadLogoApp() {
    String logo = AppStates.sharedAppStates().getLibraryLogo();
    if (logo == null || logo.isEmpty()) {
      setImageResource(R.drawable.ic_app_logo);
    } else {
      PicassoHelper.getInstance().load(logo, this, R.drawable.ic_app_logo);
    }
  }
}
